/*
 * Starts every server request of the app as a background task. Each public method wraps the
 * matching Api call in a lambda and hands it to run or runList. start then executes the
 * NetworkTask on AsyncTask's thread pool and returns it, so the caller can keep or cancel it.
 * Single-object calls go through run, where a success without data ends in onFailure; list calls
 * go through runList, where it ends in onSuccess with an empty list. executeOnExecutor calls
 * onPreExecute, and so the listener's onStart, on the calling thread before it returns, so these
 * methods belong on the main thread.
 */
package action.impl;

import action.AppAction;
import action.CallbackListener;

import android.content.Context;
import android.os.AsyncTask;

import api.Api;
import api.impl.ApiImpl;
import api.utils.NetworkTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.AdvBo;
import model.ChannelBo;
import model.ConstantMapBo;
import model.GovernmentZhiboBo;
import model.LiveBo;
import model.LiveCommentBo;
import model.LiveDetailBo;
import model.MyCommentBo;
import model.NewsBo;
import model.NewsContentBo;
import model.NewsPaperBo;
import model.NoticeBo;
import model.ReadingLogBo;
import model.RegionBo;
import model.RegionChannelBo;
import model.SpecialBo;
import model.UserBo;
import model.VersionInfoBo;

/**
 * Each AppAction call runs the Api call of the same place in Api (arguments passed on in order)
 * in a NetworkTask on the thread pool, and returns the started task. Parameter names here are the
 * keys ApiImpl posts.
 */
public class AppActionImpl implements AppAction {

    // One instance per base URL.
    private static final Map<String, AppActionImpl> instances = new HashMap<>();

    // Only the application context is kept, never an Activity.
    private final Context context;
    /**
     * Built once in the constructor from the base URL. Every task of this instance calls through
     * it, and since tasks run on the pool, several calls can be in flight at once.
     */
    private final Api api;

    /**
     * Private, so instances come only from getInstance and its per-URL map.
     */
    private AppActionImpl(Context context, String baseUrl) {
        this.context = context.getApplicationContext();
        this.api = new ApiImpl(baseUrl);
    }

    /**
     * synchronized because instances is a plain HashMap that callers may reach from any thread.
     * Two screens asking for the same base URL get the same object, and the context of later calls
     * is ignored, since only the first call builds the instance.
     */
    public static synchronized AppAction getInstance(Context context, String baseUrl) {
        AppActionImpl instance = instances.get(baseUrl);
        if (instance == null) {
            instance = new AppActionImpl(context, baseUrl);
            instances.put(baseUrl, instance);
        }
        return instance;
    }

    /**
     * THREAD_POOL_EXECUTOR lets requests run side by side; plain execute would queue every
     * AsyncTask of the process on one serial executor, so one slow upload would hold back every
     * list load. An AsyncTask can be executed only once, which is why each call builds a fresh
     * task.
     */
    private <T> NetworkTask<T> start(NetworkTask<T> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    // A success without data fails (no null reaches onSuccess).
    private <T> NetworkTask<T> run(NetworkTask.Request<T> request, CallbackListener<T> callback) {
        // noData stays null here, so when the server answers with code "0" but no data, the
        // listener's onFailure receives code "0" and the server's msg.
        return start(new NetworkTask<>(request, callback));
    }

    // A list call answered without data gives an empty list.
    private <E> NetworkTask<List<E>> runList(NetworkTask.Request<List<E>> request, CallbackListener<List<E>> callback) {
        // A new empty ArrayList is made for each call, so a listener that adds to the list it was
        // given does not change what another call receives.
        return start(new NetworkTask<List<E>>(request, callback, new ArrayList<E>()));
    }

    @Override
    public NetworkTask<List<GovernmentZhiboBo>> listLiveContents(int cntxId, int size, int page, int flag, CallbackListener<List<GovernmentZhiboBo>> callback) {
        // size comes before page here, while listGovernmentZhiboByPage, listFavorites and
        // listNewsByTopic take page before size. Callers must follow each signature rather than
        // one habit.
        return runList(() -> api.fetchLiveContents(cntxId, size, page, flag), callback);
    }

    @Override
    public NetworkTask<List<MyCommentBo>> listMyComments(int userId, int size, int page, CallbackListener<List<MyCommentBo>> callback) {
        // The lambda captures userId, size and page as they are at call time; the Api call reads
        // them later on a pool thread.
        return runList(() -> api.fetchMyComments(userId, size, page), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listNewsByChannel(int channelId, int size, int page, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback) {
        // An empty list reaching onSuccess means a successful answer without data. A paging caller
        // can treat a result shorter than size as the last page, as SearchActivity does.
        return runList(() -> api.fetchNewsByChannel(channelId, size, page, deviceToken, platforms), callback);
    }

    @Override
    public NetworkTask<List<GovernmentZhiboBo>> listGovernmentZhiboByPage(int page, int size, CallbackListener<List<GovernmentZhiboBo>> callback) {
        // Page before size, unlike listLiveContents, which returns the same GovernmentZhiboBo list
        // type.
        return runList(() -> api.fetchGovernmentZhiboByPage(page, size), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listGovernmentNews(int size, int page, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback) {
        return runList(() -> api.fetchGovernmentNews(size, page, deviceToken, platforms), callback);
    }

    @Override
    public NetworkTask<SpecialBo> getSpecial(int cntxId, CallbackListener<SpecialBo> callback) {
        // Single object through run, so a null SpecialBo never reaches onSuccess.
        return run(() -> api.fetchSpecial(cntxId), callback);
    }

    @Override
    public NetworkTask<LiveCommentBo> postLiveComment(int userId, String comment, long parentId, int cntxId, CallbackListener<LiveCommentBo> callback) {
        // The answer's LiveCommentBo is what onSuccess receives, so a code "0" reply without data
        // goes to onFailure.
        return run(() -> api.postLiveComment(userId, comment, parentId, cntxId), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listFocusImagesByChannel(int channelId, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback) {
        return runList(() -> api.fetchFocusImagesByChannel(channelId, deviceToken, platforms), callback);
    }

    @Override
    public NetworkTask<List<ChannelBo>> listChannels(CallbackListener<List<ChannelBo>> callback) {
        // Takes no arguments: the lambda calls fetchChannels on this instance's api alone.
        return runList(() -> api.fetchChannels(), callback);
    }

    @Override
    public NetworkTask<String> uploadFile(File file, CallbackListener<String> callback) {
        // The File is handed to api.uploadFile only when the task runs on a pool thread, after
        // this method has returned. The String in the answer's data is what onSuccess receives.
        return run(() -> api.uploadFile(file), callback);
    }

    @Override
    public NetworkTask<Boolean> postComment(Long userId, String contextId, String comment, CallbackListener<Boolean> callback) {
        // Boolean results go through run, so a reply without data is never passed on as null; the
        // listener gets onFailure instead. userId here is a boxed Long, unlike the String userId
        // of the other user calls.
        return run(() -> api.postComment(userId, contextId, comment), callback);
    }

    @Override
    public NetworkTask<List<ReadingLogBo>> listFavorites(String userId, int page, int size, CallbackListener<List<ReadingLogBo>> callback) {
        // Page before size, the opposite of listNewsByChannel.
        return runList(() -> api.fetchFavorites(userId, page, size), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listRegionNews(String region, int size, int page, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback) {
        return runList(() -> api.fetchRegionNews(region, size, page, deviceToken, platforms), callback);
    }

    @Override
    public NetworkTask<NewsBo> getGallery(String cntxId, CallbackListener<NewsBo> callback) {
        return run(() -> api.fetchGallery(cntxId), callback);
    }

    @Override
    public NetworkTask<List<GovernmentZhiboBo>> listGovernmentZhiboByType(String liveType, String liveId, int page, int size, CallbackListener<List<GovernmentZhiboBo>> callback) {
        return runList(() -> api.fetchGovernmentZhiboByType(liveType, liveId, page, size), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listGovernmentFocusImages(String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback) {
        return runList(() -> api.fetchGovernmentFocusImages(deviceToken, platforms), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listRegionFocusImages(String region, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback) {
        return runList(() -> api.fetchRegionFocusImages(region, deviceToken, platforms), callback);
    }

    @Override
    public NetworkTask<Boolean> postMyCatalogs(String userId, String key, String value, String flag, CallbackListener<Boolean> callback) {
        // key, value and flag all travel as Strings, unchanged and in this order.
        return run(() -> api.postMyCatalogs(userId, key, value, flag), callback);
    }

    @Override
    public NetworkTask<UserBo> login(String userMark, String logType, String userDefaultName, String userDefaultIcon, String version, CallbackListener<UserBo> callback) {
        // LoginActivity calls this with logType "qq" or "wx", an empty userDefaultIcon and a fixed
        // version string. Because the UserBo comes back through run, onSuccess always has a user.
        return run(() -> api.login(userMark, logType, userDefaultName, userDefaultIcon, version), callback);
    }

    @Override
    public NetworkTask<Boolean> postUserInfo(String userId, String userName, String userPhoto, String sex, String birthDay,
                                             String region, String education, String profession, String dialect, CallbackListener<Boolean> callback) {
        // Nine profile fields, all Strings, are passed positionally, so the compiler cannot catch
        // two swapped fields.
        return run(() -> api.postUserInfo(userId, userName, userPhoto, sex, birthDay, region, education, profession, dialect), callback);
    }

    @Override
    public NetworkTask<List<LiveBo>> listLives(int channelId, int size, int page, CallbackListener<List<LiveBo>> callback) {
        return runList(() -> api.fetchLives(channelId, size, page), callback);
    }

    @Override
    public NetworkTask<LiveDetailBo> getLiveDetail(int cntxId, CallbackListener<LiveDetailBo> callback) {
        return run(() -> api.fetchLiveDetail(cntxId), callback);
    }

    @Override
    public NetworkTask<VersionInfoBo> getVersionInfo(CallbackListener<VersionInfoBo> callback) {
        return run(() -> api.fetchVersionInfo(), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listNewsByTopic(String keyword, int page, int size, CallbackListener<List<NewsBo>> callback) {
        // Page before size.
        return runList(() -> api.fetchNewsByTopic(keyword, page, size), callback);
    }

    @Override
    public NetworkTask<NewsBo> getNewsSummary(String cntxId, CallbackListener<NewsBo> callback) {
        return run(() -> api.fetchNewsSummary(cntxId), callback);
    }

    @Override
    public NetworkTask<UserBo> loginByPhone(String phone, String version, CallbackListener<UserBo> callback) {
        return run(() -> api.loginByPhone(phone, version), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listNewsByTitleAndKeyword(String title, String keyword, int rows, int size, CallbackListener<List<NewsBo>> callback) {
        // SearchActivity passes the same word as title and keyword, and its page number as rows.
        // For example, its second page asks for rows 2 with size 20.
        return runList(() -> api.fetchNewsByTitleAndKeyword(title, keyword, rows, size), callback);
    }

    @Override
    public NetworkTask<Boolean> setFavorite(String userId, String contextIds, String flag, CallbackListener<Boolean> callback) {
        return run(() -> api.setFavorite(userId, contextIds, flag), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listNoticesByDate(String startDate, String endDate, String page, String size, CallbackListener<List<NewsBo>> callback) {
        // page and size are Strings here, unlike the int paging of the other list calls.
        return runList(() -> api.fetchNoticesByDate(startDate, endDate, page, size), callback);
    }

    @Override
    public NetworkTask<Boolean> postFeedback(String userId, String comment, String ip, String deviceType, String deviceId, CallbackListener<Boolean> callback) {
        // Boolean result through run: a success without data reaches onFailure, not
        // onSuccess(null).
        return run(() -> api.postFeedback(userId, comment, ip, deviceType, deviceId), callback);
    }

    @Override
    public NetworkTask<List<LiveCommentBo>> listLiveComments(int cntxId, int page, int size, CallbackListener<List<LiveCommentBo>> callback) {
        return runList(() -> api.fetchLiveComments(cntxId, page, size), callback);
    }

    @Override
    public NetworkTask<List<NoticeBo>> listNotices(CallbackListener<List<NoticeBo>> callback) {
        return runList(() -> api.fetchNotices(), callback);
    }

    @Override
    public NetworkTask<UserBo> getUserInfo(String userId, CallbackListener<UserBo> callback) {
        return run(() -> api.fetchUserInfo(userId), callback);
    }

    @Override
    public NetworkTask<List<NewsBo>> listNewsByTag(String keyword, String consType, CallbackListener<List<NewsBo>> callback) {
        return runList(() -> api.fetchNewsByTag(keyword, consType), callback);
    }

    @Override
    public NetworkTask<Boolean> postGovernmentZhiboComment(String phone, String liveId, String comment, CallbackListener<Boolean> callback) {
        return run(() -> api.postGovernmentZhiboComment(phone, liveId, comment), callback);
    }

    @Override
    public NetworkTask<AdvBo> getAdvertisement(String position, String deviceToken, String platforms, String version, CallbackListener<AdvBo> callback) {
        // A missing advertisement in a successful answer arrives as onFailure with code "0", not
        // as a null AdvBo.
        return run(() -> api.fetchAdvertisement(position, deviceToken, platforms, version), callback);
    }

    @Override
    public NetworkTask<List<NewsPaperBo>> listNewsPapers(CallbackListener<List<NewsPaperBo>> callback) {
        return runList(() -> api.fetchNewsPapers(), callback);
    }

    @Override
    public NetworkTask<List<ConstantMapBo>> listConstants(String consType, CallbackListener<List<ConstantMapBo>> callback) {
        // consType picks the constant group; an empty result is an empty list, not a failure.
        return runList(() -> api.fetchConstants(consType), callback);
    }

    @Override
    public NetworkTask<Boolean> bindUserPlatform(String userId, String logPlatform, String logMark, CallbackListener<Boolean> callback) {
        return run(() -> api.bindUserPlatform(userId, logPlatform, logMark), callback);
    }

    @Override
    public NetworkTask<List<ReadingLogBo>> listTopNews(CallbackListener<List<ReadingLogBo>> callback) {
        return runList(() -> api.fetchTopNews(), callback);
    }

    @Override
    public NetworkTask<List<ChannelBo>> listChannelsByUser(String userId, CallbackListener<List<ChannelBo>> callback) {
        return runList(() -> api.fetchChannelsByUser(userId), callback);
    }

    @Override
    public NetworkTask<List<RegionBo>> listRegions(CallbackListener<List<RegionBo>> callback) {
        return runList(() -> api.fetchRegions(), callback);
    }

    @Override
    public NetworkTask<List<RegionChannelBo>> listRegionChannelsByUser(String userId, CallbackListener<List<RegionChannelBo>> callback) {
        return runList(() -> api.fetchRegionChannelsByUser(userId), callback);
    }

    @Override
    public NetworkTask<NewsContentBo> getNewsContent(String cntxId, CallbackListener<NewsContentBo> callback) {
        // Single object through run, so a screen showing the content never gets a null
        // NewsContentBo.
        return run(() -> api.fetchNewsContent(cntxId), callback);
    }
}
