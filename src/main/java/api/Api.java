/*
 * Declares one request per AppAction call, each returning an ApiResponse typed as a list, a single
 * model object, a Boolean or a String. Paging order is not uniform. fetchLiveContents,
 * fetchMyComments, fetchNewsByChannel, fetchGovernmentNews, fetchRegionNews and fetchLives take
 * size before page. fetchGovernmentZhiboByPage, fetchFavorites, fetchGovernmentZhiboByType,
 * fetchNewsByTopic and fetchLiveComments take page before size. Ids are int, long, Long or String
 * depending on the method, so an id read from one response may need converting before it is passed
 * to another.
 */
package api;

import java.io.File;
import java.util.List;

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
 * This is the raw request layer. Each method returns an ApiResponse directly instead of taking a
 * callback. AppAction passes its arguments on in the same order, so they are mapped by position;
 * the parameter names follow the keys ApiImpl posts.
 */
public interface Api {

    /**
     * Size comes before page here, and the int flag is sent together with the content id.
     */
    public ApiResponse<List<GovernmentZhiboBo>> fetchLiveContents(int cntxId, int size, int page, int flag);

    public ApiResponse<List<MyCommentBo>> fetchMyComments(int userId, int size, int page);

    public ApiResponse<List<NewsBo>> fetchNewsByChannel(int channelId, int size, int page, String deviceToken, String platforms);

    /**
     * Page comes before size here, the reverse of fetchLiveContents, although both are plain ints.
     */
    public ApiResponse<List<GovernmentZhiboBo>> fetchGovernmentZhiboByPage(int page, int size);

    public ApiResponse<List<NewsBo>> fetchGovernmentNews(int size, int page, String deviceToken, String platforms);

    /**
     * This cntxId receives the value AppAction.getSpecial calls specialId.
     */
    public ApiResponse<SpecialBo> fetchSpecial(int cntxId);

    /**
     * parentId is the only long id in the interface, while userId and cntxId stay int.
     */
    public ApiResponse<LiveCommentBo> postLiveComment(int userId, String comment, long parentId, int cntxId);

    public ApiResponse<List<NewsBo>> fetchFocusImagesByChannel(int channelId, String deviceToken, String platforms);

    public ApiResponse<List<ChannelBo>> fetchChannels();

    /**
     * The result is the String the server returns for the uploaded file.
     */
    public ApiResponse<String> uploadFile( File file);

    /**
     * userId is a boxed Long here, while the live comment calls take an int.
     */
    public ApiResponse<Boolean> postComment( Long userId,  String contextId,  String comment);

    /**
     * Page comes before size, and userId is a String.
     */
    public ApiResponse<List<ReadingLogBo>> fetchFavorites( String userId,  int page,  int size);

    public ApiResponse<List<NewsBo>> fetchRegionNews( String region,  int size,  int page,  String deviceToken,  String platforms);

    public ApiResponse<NewsBo> fetchGallery( String cntxId);

    /**
     * Both the type and the id travel as Strings, with page before size.
     */
    public ApiResponse<List<GovernmentZhiboBo>> fetchGovernmentZhiboByType(String liveType, String liveId, int page, int size);

    public ApiResponse<List<NewsBo>> fetchGovernmentFocusImages(String deviceToken, String platforms);

    public ApiResponse<List<NewsBo>> fetchRegionFocusImages(String region, String deviceToken, String platforms);

    public ApiResponse<Boolean> postMyCatalogs(String userId, String key, String value, String flag);

    /**
     * Five Strings are matched only by position, so swapping userMark and logType still compiles.
     */
    public ApiResponse<UserBo> login( String userMark, String logType,  String userDefaultName,  String userDefaultIcon,  String version);

    /**
     * Nine String parameters, in the order AppAction.postUserInfo takes them. Keep the mapping
     * explicit in the implementation.
     */
    public ApiResponse<Boolean> postUserInfo(String userId,  String userName, String userPhoto, String sex, String birthDay,
                                             String region, String education, String profession, String dialect);

    /**
     * Size comes before page, as in fetchNewsByChannel.
     */
    public ApiResponse<List<LiveBo>> fetchLives(int channelId, int size, int page);

    /**
     * This cntxId receives the liveId that AppAction.getLiveDetail takes.
     */
    public ApiResponse<LiveDetailBo> fetchLiveDetail(int cntxId);

    public ApiResponse<VersionInfoBo> fetchVersionInfo();

    /**
     * Page comes before size, unlike fetchNewsByChannel.
     */
    public ApiResponse<List<NewsBo>> fetchNewsByTopic(String keyword, int page, int size);

    public ApiResponse<NewsBo> fetchNewsSummary(String cntxId);

    public ApiResponse<UserBo> loginByPhone( String phone,  String version);

    /**
     * Both rows and size are ints and are passed on in this order.
     */
    public ApiResponse<List<NewsBo>> fetchNewsByTitleAndKeyword( String title,  String keyword,  int rows,  int size);

    /**
     * contextIds is a single String, even for more than one item.
     */
    public ApiResponse<Boolean> setFavorite( String userId,  String contextIds,  String flag);

    /**
     * Page and size travel as Strings, not ints.
     */
    public ApiResponse<List<NewsBo>> fetchNoticesByDate( String startDate, String endDate, String page, String size);

    public ApiResponse<Boolean> postFeedback( String userId,  String comment,  String ip,  String deviceType,  String deviceId);

    public ApiResponse<List<NoticeBo>> fetchNotices();

    /**
     * This int cntxId receives AppAction's liveId, with page before size.
     */
    public ApiResponse<List<LiveCommentBo>> fetchLiveComments(int cntxId, int page, int size);

    public ApiResponse<UserBo> fetchUserInfo( String userId);

    /**
     * consType is the same kind of argument that fetchConstants takes.
     */
    public ApiResponse<List<NewsBo>> fetchNewsByTag(String keyword, String consType);

    /**
     * The commenter is identified by phone, not by a user id.
     */
    public ApiResponse<Boolean> postGovernmentZhiboComment( String phone,  String liveId,  String comment);

    /**
     * All four arguments are Strings, version included.
     */
    public ApiResponse<AdvBo> fetchAdvertisement( String position,  String deviceToken, String platforms, String version);

    public ApiResponse<List<NewsPaperBo>> fetchNewsPapers();

    public ApiResponse<List<ConstantMapBo>> fetchConstants( String consType);

    public ApiResponse<Boolean> bindUserPlatform( String userId,  String logPlatform,  String logMark);

    public ApiResponse<List<ReadingLogBo>> fetchTopNews();

    public ApiResponse<List<ChannelBo>> fetchChannelsByUser(String userId);

    public ApiResponse<List<RegionBo>> fetchRegions();

    public ApiResponse<List<RegionChannelBo>> fetchRegionChannelsByUser(String userId);

    /**
     * The String cntxId receives the id AppAction.getNewsContent is given.
     */
    public ApiResponse<NewsContentBo> fetchNewsContent(String cntxId );

}
