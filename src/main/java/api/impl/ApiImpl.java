/*
 * Implements the Api interface as a thin client over HttpEngine. Each interface method fills a
 * HashMap of request fields and builds a Gson TypeToken for the expected ApiResponse payload. It
 * then passes both, with a path prefix and an endpoint name, to the shared engine's postJson, or
 * to postMultipart for uploads. The result is returned directly on the calling thread, and any
 * exception inside the try block is replaced by an ApiResponse holding one fixed
 * connection-timeout message. Two extra methods, playLiveReplay and loadGoods, work differently:
 * each builds its own HttpEngine from a url the caller gives, runs the request on a new background
 * thread, parses the reply with org.json and reports through a CallbackListener instead of a
 * return value.
 */
package api.impl;

import action.CallbackListener;

import android.text.TextUtils;
import android.util.Log;

import api.Api;
import api.ApiResponse;
import api.net.HttpEngine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.AdvBo;
import model.ChannelBo;
import model.ConstantMapBo;
import model.GoodsBo;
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

import org.json.JSONObject;

/**
 * The only instance state is the engine field, so no Api call here depends on an earlier one and
 * the methods can be called in any order.
 */
public class ApiImpl implements Api {

    private HttpEngine engine;

    /**
     * The url is the base address for all Api calls. The path prefix, such as "remote-api/", and
     * the endpoint name are passed separately on each request, so this url is never changed
     * afterwards.
     */
    public ApiImpl(String url) {
        engine = new HttpEngine(url);
    }

    /**
     * Sends an empty parameter map to loadAllCatalog.do. The anonymous TypeToken subclass keeps
     * the full generic type ApiResponse<List<ChannelBo>>, which a plain class literal would lose
     * to erasure, and that Type is handed to the engine with the request. Any exception, not only
     * a timeout, ends in the fixed timeout message.
     */
    @Override
    public ApiResponse<List<ChannelBo>> fetchChannels() {
        ApiResponse<List<ChannelBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            Type type = new TypeToken<ApiResponse<List<ChannelBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadAllCatalog.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Pages the news of one channel: size, page and channelId go in as boxed Integers, and version
     * is fixed at 3, the same value the region, focus-image and government news queries send.
     * deviceToken and platforms are put as given, so a null argument becomes a key with a null
     * value rather than a missing key.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchNewsByChannel(int channelId, int size, int page, String deviceToken, String platforms) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("size", size);
            params.put("channelId", channelId);
            params.put("page", page);
            params.put("version", 3);
            params.put("deviceToken", deviceToken);
            params.put("platforms", platforms);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadContextLibByChannel.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Pages the comments for one userId. Unlike the news queries, it sends no version, deviceToken
     * or platforms.
     */
    @Override
    public ApiResponse<List<MyCommentBo>> fetchMyComments(int userId, int size, int page) {
        ApiResponse<List<MyCommentBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("size", size);
            params.put("userId", userId);
            params.put("page", page);
            Type type = new TypeToken<ApiResponse<List<MyCommentBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadCommentByUser.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Same request shape as fetchNewsByChannel, with the region string in place of channelId and
     * loadContextLibByRegion.do as the endpoint.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchRegionNews(String region, int size, int page, String deviceToken, String platforms) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("size", size);
            params.put("region", region);
            params.put("page", page);
            params.put("version", 3);
            params.put("deviceToken", deviceToken);
            params.put("platforms", platforms);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadContextLibByRegion.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Asks for focus images of a channel and sends no page or size fields. The result type is the
     * same List<NewsBo> as the paged news lists.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchFocusImagesByChannel(int channelId, String deviceToken, String platforms) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("channelId", channelId);
            params.put("version", 3);
            params.put("deviceToken", deviceToken);
            params.put("platforms", platforms);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadFocusImgByChannel.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Region counterpart of fetchFocusImagesByChannel: the region string replaces channelId and
     * everything else is sent the same way.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchRegionFocusImages(String region, String deviceToken, String platforms) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("region", region);
            params.put("version", 3);
            params.put("deviceToken", deviceToken);
            params.put("platforms", platforms);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadRegionFocusImage.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Government focus images take no channel or region key, only the fixed version 3 plus the two
     * device fields.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchGovernmentFocusImages(String deviceToken, String platforms) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", 3);
            params.put("deviceToken", deviceToken);
            params.put("platforms", platforms);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadFocusImgByGov.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Pages government news. Page is put before size here, which makes no difference because
     * HashMap keeps no insertion order.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchGovernmentNews(int size, int page, String deviceToken, String platforms) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            params.put("size", size);
            params.put("version", 3);
            params.put("deviceToken", deviceToken);
            params.put("platforms", platforms);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadContextLibByGov.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Loads one item by its string cntxId and returns a single NewsBo, not a list. No version
     * field is sent.
     */
    @Override
    public ApiResponse<NewsBo> fetchGallery(String cntxId) {
        ApiResponse<NewsBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("cntxId", cntxId);
            Type type = new TypeToken<ApiResponse<NewsBo>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadGalleryById.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    @Override
    public ApiResponse<UserBo> loginByPhone(String phone, String version) {
        ApiResponse<UserBo> response;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("version", version);
            Type type = new TypeToken<ApiResponse<UserBo>>() {
            }.getType();
            response = engine.postJson(params, type, "rmctodo-api/", "todoLogin.do");
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return response;
    }

    /**
     * Sends an account mark with its logType, a default display name and a default icon. Version
     * comes from the caller rather than a constant, and the result has the same UserBo payload
     * type as loginByPhone. The stack trace is printed on failure, as in loginByPhone.
     */
    @Override
    public ApiResponse<UserBo> login(String userMark, String logType, String userDefaultName, String userDefaultIcon, String version) {
        ApiResponse<UserBo> response;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userMark", userMark);
            params.put("logType", logType);
            params.put("userDefaultName", userDefaultName);
            params.put("userDefaultIcon", userDefaultIcon);
            params.put("version", version);
            Type type = new TypeToken<ApiResponse<UserBo>>() {
            }.getType();
            response = engine.postJson(params, type, "rmctodo-api/", "todoLogin.do");
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return response;
    }

    /**
     * userId is a boxed Long, so a null is accepted and stored in the map unchanged. Version is
     * fixed at 1 here, not 3 as in the news queries, and the Boolean payload is whatever the
     * engine returns for this write.
     */
    @Override
    public ApiResponse<Boolean> postComment(Long userId, String contextId, String comment) {
        ApiResponse<Boolean> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("contextId", contextId);
            params.put("comment", comment);
            params.put("version", 1);
            Type type = new TypeToken<ApiResponse<Boolean>>() {
            }.getType();
            res = engine.postJson(params, type, "rmctodo-api/", "todoAddComment.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Sends all nine profile fields in one request, each as a String, including sex and birthDay.
     * Fields the caller leaves null are still put under their keys with null values.
     */
    @Override
    public ApiResponse<Boolean> postUserInfo(String userId, String userName, String userPhoto, String sex, String birthDay, String region, String education, String profession, String dialect) {
        ApiResponse<Boolean> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("userName", userName);
            params.put("userPhoto", userPhoto);
            params.put("sex", sex);
            params.put("birthDay", birthDay);
            params.put("region", region);
            params.put("education", education);
            params.put("profession", profession);
            params.put("dialect", dialect);
            Type type = new TypeToken<ApiResponse<Boolean>>() {
            }.getType();
            res = engine.postJson(params, type, "rmctodo-api/", "todoPostUserInfo.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * contextIds and flag are passed through as plain Strings. Unlike the other methods, the map
     * and Type are built before the try, so only the engine call itself is covered by the timeout
     * fallback.
     */
    @Override
    public ApiResponse<Boolean> setFavorite(String userId, String contextIds, String flag) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("contextIds", contextIds);
        params.put("flag", flag);
        Type type = new TypeToken<ApiResponse<Boolean>>() {
        }.getType();
        ApiResponse<Boolean> res;

        try {
            res = engine.postJson(params, type, "rmctodo-api/", "todoAddFavorite.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * The signature takes page before size, the reverse of fetchNewsByChannel. Both go to
     * loadLivesByGov.do as boxed Integers with no version field.
     */
    @Override
    public ApiResponse<List<GovernmentZhiboBo>> fetchGovernmentZhiboByPage(int page, int size) {
        ApiResponse<List<GovernmentZhiboBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("size", size);
            params.put("page", page);
            Type type = new TypeToken<ApiResponse<List<GovernmentZhiboBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadLivesByGov.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Sends only cntxId, with no version field. fetchNewsContent also loads by a string cntxId,
     * but it adds version 1 and expects NewsContentBo instead of NewsBo.
     */
    @Override
    public ApiResponse<NewsBo> fetchNewsSummary(String cntxId) {
        ApiResponse<NewsBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("cntxId", cntxId);
            Type type = new TypeToken<ApiResponse<NewsBo>>() {
            }.getType();
            // Posts under "rmctodo-api/", while fetchGallery fetches the same cntxId under
            // "remote-api/" from a different endpoint.
            res = engine.postJson(params, type, "rmctodo-api/", "loadConextById.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Filters live items by liveType and liveId, both Strings, with paging. The result reuses
     * GovernmentZhiboBo, like fetchGovernmentZhiboByPage and fetchLiveContents.
     */
    @Override
    public ApiResponse<List<GovernmentZhiboBo>> fetchGovernmentZhiboByType(String liveType, String liveId, int page, int size) {
        ApiResponse<List<GovernmentZhiboBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("liveType", liveType);
            params.put("liveId", liveId);
            params.put("page", page);
            params.put("size", size);
            Type type = new TypeToken<ApiResponse<List<GovernmentZhiboBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadLiveDetailByType.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Identifies the commenter by phone rather than by a user id, unlike postComment and
     * postLiveComment, and sends no version.
     */
    @Override
    public ApiResponse<Boolean> postGovernmentZhiboComment(String phone, String liveId, String comment) {
        ApiResponse<Boolean> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("liveId", liveId);
            params.put("comment", comment);
            Type type = new TypeToken<ApiResponse<Boolean>>() {
            }.getType();
            res = engine.postJson(params, type, "rmctodo-api/", "todoAddLiveComment.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * The field name comes from the caller through key, so one method can post different named
     * fields. The puts run in the order userId, then key, then flag. A key of "flag" is therefore
     * overwritten by the flag argument, while a key of "userId" replaces the userId put just
     * before it. For example, key "userId" with value "7" sends userId 7 whatever userId was
     * passed. HashMap also accepts a null key.
     */
    @Override
    public ApiResponse<Boolean> postMyCatalogs(String userId, String key, String value, String flag) {
        ApiResponse<Boolean> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put(key, value);
            params.put("flag", flag);
            Type type = new TypeToken<ApiResponse<Boolean>>() {
            }.getType();
            res = engine.postJson(params, type, "rmctodo-api/", "todoPostMyCatalogs.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Pages the favorites of one userId. Items come back as ReadingLogBo, the same type that
     * fetchTopNews returns.
     */
    @Override
    public ApiResponse<List<ReadingLogBo>> fetchFavorites(String userId, int page, int size) {
        ApiResponse<List<ReadingLogBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("page", page);
            params.put("size", size);
            Type type = new TypeToken<ApiResponse<List<ReadingLogBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadFavoriteList.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Returns UserBo, the same payload type as the two login methods, but it posts under
     * remote-api/ and sends only userId.
     */
    @Override
    public ApiResponse<UserBo> fetchUserInfo(String userId) {
        ApiResponse<UserBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            Type type = new TypeToken<ApiResponse<UserBo>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadUserInfo.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Takes no arguments and sends an empty map to loadVersion.do. The app's own version is not
     * part of this request.
     */
    @Override
    public ApiResponse<VersionInfoBo> fetchVersionInfo() {
        ApiResponse<VersionInfoBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            Type type = new TypeToken<ApiResponse<VersionInfoBo>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadVersion.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * consType is sent as the only field. fetchNewsByTag sends a field with the same name to
     * loadContextByKeyword.do.
     */
    @Override
    public ApiResponse<List<ConstantMapBo>> fetchConstants(String consType) {
        ApiResponse<List<ConstantMapBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("consType", consType);
            Type type = new TypeToken<ApiResponse<List<ConstantMapBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadConstantMap.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Per-user counterpart of fetchChannels: it returns the same ChannelBo list type but sends the
     * userId.
     */
    @Override
    public ApiResponse<List<ChannelBo>> fetchChannelsByUser(String userId) {
        ApiResponse<List<ChannelBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            Type type = new TypeToken<ApiResponse<List<ChannelBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadCatalogsByUser.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Same request shape as fetchChannelsByUser, but it reads loadRegionsByUser.do and returns
     * RegionChannelBo entries.
     */
    @Override
    public ApiResponse<List<RegionChannelBo>> fetchRegionChannelsByUser(String userId) {
        ApiResponse<List<RegionChannelBo>> response;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            Type type = new TypeToken<ApiResponse<List<RegionChannelBo>>>() {
            }.getType();
            response = engine.postJson(params, type, "remote-api/", "loadRegionsByUser.do");
        } catch (Exception e) {
            response = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return response;
    }

    /**
     * Unlike the other paged calls, page and size arrive and are sent as Strings, so "1" and "20"
     * go into the map as text rather than Integers. The two date strings are passed on without any
     * format check.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchNoticesByDate(String startDate, String endDate, String page, String size) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("page", page);
            params.put("size", size);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadContextLibOfNotice.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    @Override
    public ApiResponse<Boolean> bindUserPlatform(String userId, String logPlatform, String logMark) {
        ApiResponse<Boolean> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("logPlatform", logPlatform);
            params.put("logMark", logMark);
            Type type = new TypeToken<ApiResponse<Boolean>>() {
            }.getType();
            res = engine.postJson(params, type, "rmctodo-api/", "todoPostUserPlatform.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Sends title and keyword together with rows and size. There is no page field, so rows is the
     * only numeric field besides size.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchNewsByTitleAndKeyword(String title, String keyword, int rows, int size) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("title", title);
            params.put("keyword", keyword);
            params.put("rows", rows);
            params.put("size", size);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadContextByTk.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Takes no filter and returns NoticeBo items. By contrast, fetchNoticesByDate filters by date
     * and returns NewsBo items.
     */
    @Override
    public ApiResponse<List<NoticeBo>> fetchNotices() {
        ApiResponse<List<NoticeBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            Type type = new TypeToken<ApiResponse<List<NoticeBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadNoticesMsg.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Sends an empty request and returns the NewsPaperBo list from loadePaperInfo.do.
     */
    @Override
    public ApiResponse<List<NewsPaperBo>> fetchNewsPapers() {
        ApiResponse<List<NewsPaperBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            Type type = new TypeToken<ApiResponse<List<NewsPaperBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadePaperInfo.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Here cntxId is an int, while fetchGallery and fetchNewsContent take it as a String, so the
     * map holds an Integer for this call.
     */
    @Override
    public ApiResponse<SpecialBo> fetchSpecial(int cntxId) {
        ApiResponse<SpecialBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("cntxId", cntxId);
            Type type = new TypeToken<ApiResponse<SpecialBo>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadSpecialContextById.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * The only Api call that uses postMultipart. The File goes with an empty parameter map to the
     * uptodo-api/ prefix, and the String payload is whatever the engine returns. Any exception the
     * engine throws for the file is reported as the same timeout message.
     */
    @Override
    public ApiResponse<String> uploadFile(File file) {
        ApiResponse<String> res;
        try {
            Map<String, Object> params = new HashMap<>();
            Type type = new TypeToken<ApiResponse<String>>() {
            }.getType();
            res = engine.postMultipart(file, params, type, "uptodo-api/", "doIconUpload.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Pages keyword results with page and size as boxed Integers.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchNewsByTopic(String keyword, int page, int size) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("keyword", keyword);
            params.put("page", page);
            params.put("size", size);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            // Uses the same endpoint as fetchNewsByTag, which sends consType instead of page and size.
            res = engine.postJson(params, type, "remote-api/", "loadContextByKeyword.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Sends keyword with consType and no page or size fields.
     */
    @Override
    public ApiResponse<List<NewsBo>> fetchNewsByTag(String keyword, String consType) {
        ApiResponse<List<NewsBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("keyword", keyword);
            params.put("consType", consType);
            Type type = new TypeToken<ApiResponse<List<NewsBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadContextByKeyword.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Sends an empty request. The items come back as ReadingLogBo, not NewsBo.
     */
    @Override
    public ApiResponse<List<ReadingLogBo>> fetchTopNews() {
        ApiResponse<List<ReadingLogBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            Type type = new TypeToken<ApiResponse<List<ReadingLogBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadAllTopContext.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * position, deviceToken, platforms and version are all Strings passed as given. Version here
     * comes from the caller, not from a constant as in the news queries.
     */
    @Override
    public ApiResponse<AdvBo> fetchAdvertisement(String position, String deviceToken, String platforms, String version) {
        ApiResponse<AdvBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("position", position);
            params.put("deviceToken", deviceToken);
            params.put("version", version);
            params.put("platforms", platforms);
            Type type = new TypeToken<ApiResponse<AdvBo>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadAdv.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Loads article content for a String cntxId, with version fixed at 1, and returns
     * NewsContentBo.
     */
    @Override
    public ApiResponse<NewsContentBo> fetchNewsContent(String cntxId) {
        ApiResponse<NewsContentBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("cntxId", cntxId);
            params.put("version", 1);
            Type type = new TypeToken<ApiResponse<NewsContentBo>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadAticleWordById.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Some parameters are put under keys that differ from their Java names: userId goes in as
     * "userid", deviceType as "devicType" and deviceId as "devicId". Changing those keys would
     * change what the request carries.
     */
    @Override
    public ApiResponse<Boolean> postFeedback(String userId, String comment, String ip, String deviceType, String deviceId) {
        ApiResponse<Boolean> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userid", userId);
            params.put("comment", comment);
            params.put("ip", ip);
            params.put("devicType", deviceType);
            params.put("devicId", deviceId);
            params.put("version", 1);

            Type type = new TypeToken<ApiResponse<Boolean>>() {
            }.getType();
            res = engine.postJson(params, type, "rmctodo-api/", "todoAddFeedback.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Sends only version 1 and returns the RegionBo list from loadAllStreetArea.do.
     */
    @Override
    public ApiResponse<List<RegionBo>> fetchRegions() {
        ApiResponse<List<RegionBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", 1);
            Type type = new TypeToken<ApiResponse<List<RegionBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "remote-api/", "loadAllStreetArea.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * First of the rmclive-api/ calls, all of which send version 1. It pages the live items of one
     * channel by size and page.
     */
    @Override
    public ApiResponse<List<LiveBo>> fetchLives(int channelId, int size, int page) {
        ApiResponse<List<LiveBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", 1);
            params.put("channelId", channelId);
            params.put("size", size);
            params.put("page", page);
            Type type = new TypeToken<ApiResponse<List<LiveBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "rmclive-api/", "loadLivesContexts.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * flag is an int sent unchanged next to cntxId and the paging fields. The items come back as
     * GovernmentZhiboBo.
     */
    @Override
    public ApiResponse<List<GovernmentZhiboBo>> fetchLiveContents(int cntxId, int size, int page, int flag) {
        ApiResponse<List<GovernmentZhiboBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", 1);
            params.put("cntxId", cntxId);
            params.put("size", size);
            params.put("page", page);
            params.put("flag", flag);
            Type type = new TypeToken<ApiResponse<List<GovernmentZhiboBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "rmclive-api/", "loadDetailContsLiveById.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Single-item lookup by cntxId that returns one LiveDetailBo rather than a list.
     */
    @Override
    public ApiResponse<LiveDetailBo> fetchLiveDetail(int cntxId) {
        ApiResponse<LiveDetailBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", 1);
            params.put("cntxId", cntxId);
            Type type = new TypeToken<ApiResponse<LiveDetailBo>>() {
            }.getType();
            res = engine.postJson(params, type, "rmclive-api/", "loadDetailLiveData.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * ComType is always sent as 0 and spelled with a capital C, unlike the other keys. Callers
     * cannot choose another value through this method.
     */
    @Override
    public ApiResponse<List<LiveCommentBo>> fetchLiveComments(int cntxId, int page, int size) {
        ApiResponse<List<LiveCommentBo>> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", 1);
            params.put("ComType", 0);
            params.put("page", page);
            params.put("size", size);
            params.put("cntxId", cntxId);
            Type type = new TypeToken<ApiResponse<List<LiveCommentBo>>>() {
            }.getType();
            res = engine.postJson(params, type, "rmclive-api/", "loadDetailCommentLiveById.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }

    /**
     * Returns a LiveCommentBo payload rather than the Boolean used by the other comment posts.
     */
    @Override
    public ApiResponse<LiveCommentBo> postLiveComment(int userId, String comment, long parentId, int cntxId) {
        ApiResponse<LiveCommentBo> res;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", 1);
            params.put("userId", userId);
            params.put("comment", comment);
            // parentId is sent only when it is positive. With 0 or -1 the key is absent from the
            // request, while 42 is sent as parentId 42.
            if (parentId > 0) {
                params.put("parentId", parentId);
            }
            params.put("cntxId", cntxId);
            Type type = new TypeToken<ApiResponse<LiveCommentBo>>() {
            }.getType();
            res = engine.postJson(params, type, "rmclive-api/", "todoAddRmcLiveComment.do");
        } catch (Exception e) {
            res = new ApiResponse<>("连接超时，请检查网络或稍后重试");
        }
        return res;
    }


    /**
     * Fetches a replay play address and delivers it asynchronously. The request body is built by
     * hand as JSON text, with playType fixed at 2. For roomId "1001" and videoId 55 it reads
     * {"roomID":1001, "playType":2,"liveID":55}, with roomId inserted without quotes. Both
     * listener callbacks run on the new background thread, so a caller that updates views must
     * post back to the main thread itself.
     */
    public void playLiveReplay(String url, String roomId, long videoId, CallbackListener<String> listener) {
        final String params = "{\"roomID\":" + roomId + ", \"playType\":2,\"liveID\":" + videoId + "}";
        Log.i("livereplay", params);
        // A separate engine built from this url, not the field engine. The same url is also passed
        // again to postLivePlayAddress.
        final HttpEngine engine = new HttpEngine(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resp = engine.postLivePlayAddress(url, params);
                // TextUtils.isEmpty is true for both null and "", so a missing body fails without
                // any attempt to parse it.
                if (TextUtils.isEmpty(resp)) {
                    listener.onFailure("-1", "播放失败");
                } else {
                    try {
                        JSONObject object = new JSONObject(resp);
                        // getInt throws if result is missing or not numeric, and the catch turns
                        // that into the same failure. Only result 0 goes on to read hls, and that
                        // string is what onSuccess receives.
                        int result = object.getInt("result");
                        if (result == 0) {
                            listener.onSuccess(object.getString("hls"));
                        } else {
                            listener.onFailure("-1", "播放失败");
                        }
                    } catch (Exception e) {
                        // Reached on any parse error, and also if the listener's onSuccess throws,
                        // since that call sits inside the try. In that case the listener can get
                        // onFailure after onSuccess.
                        e.printStackTrace();
                        listener.onFailure("-1", "播放失败");
                    }
                }
            }
        }).start();
    }


    /**
     * Queries goods.do through an engine built from shopUrl and hands the decoded list to the
     * listener on a background thread. room and keyword are both optional.
     */
    public void loadGoods(String shopUrl, String room, String keyword, CallbackListener<List<GoodsBo>> listener) {
        Map<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out. With room
        // "12" and no keyword, the map holds only room.
        if (!TextUtils.isEmpty(room)) {
            params.put("room", room);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        final HttpEngine engine = new HttpEngine(shopUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // There is no emptiness check here, unlike playLiveReplay. An empty or unparsable
                // body goes straight to the JSONObject constructor and ends in the catch.
                String str = engine.getQueryResponse(params, "goods.do");
                try {
                    JSONObject object = new JSONObject(str);
                    // code and msg are both read with getString before code is checked, so a reply
                    // without msg fails even when code is "0". Any code other than "0" is passed
                    // to onFailure together with the server's msg.
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if (code.equals("0")) {
                        // datas is taken as JSON text and decoded by Gson into the GoodsBo list.
                        // The TypeToken is needed for the same erasure reason as in the Api
                        // methods.
                        String datas = object.getString("datas");
                        Log.i("datas", datas);
                        Type type = new TypeToken<List<GoodsBo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<GoodsBo> goodsBoList = gson.fromJson(datas, type);
                        listener.onSuccess(goodsBoList);
                    } else {
                        listener.onFailure(code, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures report code "-1" and message "-1". As in playLiveReplay, an
                    // exception thrown from onSuccess also lands here.
                    listener.onFailure("-1", "-1");
                }
            }
        }).start();
    }

}
