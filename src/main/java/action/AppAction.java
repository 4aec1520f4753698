package action;

import api.utils.NetworkTask;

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
 * Every call hands its result to a CallbackListener and returns a NetworkTask for the request.
 * Paging is not uniform: some lists take size before page, others page before size. Ids are int in
 * some methods and String in others, so a value from one call may need converting before it is
 * passed to another. The deviceToken, platforms, flag and version arguments are plain strings
 * passed through, and nothing here checks them. Change a signature together with every
 * implementation and caller, because arguments of the same type can be swapped without a compile
 * error. This matters most in postUserInfo and login, whose runs of String parameters are matched
 * only by position.
 */
public interface AppAction {

    // 获取直播的图文内容列表
    public NetworkTask<List<GovernmentZhiboBo>> listLiveContents(int cntxId, int size, int page, int flag, CallbackListener<List<GovernmentZhiboBo>> callback);

    // 获取我的评论列表
    public NetworkTask<List<MyCommentBo>> listMyComments(int userId, int size, int page, CallbackListener<List<MyCommentBo>> callback);

    // 获取指定频道的稿件列表
    public NetworkTask<List<NewsBo>> listNewsByChannel(int channelId, int size, int page, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback);

    // 获取直播和文稿的分页数据
    public NetworkTask<List<GovernmentZhiboBo>> listGovernmentZhiboByPage(int page, int pageSize, CallbackListener<List<GovernmentZhiboBo>> callback);

    // 获取政务稿件列表
    public NetworkTask<List<NewsBo>> listGovernmentNews(int size, int page, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback);

    // 获取专题
    public NetworkTask<SpecialBo> getSpecial(int specialId, CallbackListener<SpecialBo> callback);

    // 发表直播评论
    public NetworkTask<LiveCommentBo> postLiveComment(int userId, String comment, long parentId, int cntxId, CallbackListener<LiveCommentBo> callback);

    // 获取频道的焦点图
    public NetworkTask<List<NewsBo>> listFocusImagesByChannel(int channelId, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback);

    // 获取栏目列表
    public NetworkTask<List<ChannelBo>> listChannels(CallbackListener<List<ChannelBo>> callback);

    // 上传文件
    public NetworkTask<String> uploadFile(File file, CallbackListener<String> callback);

    // 发布评论
    public NetworkTask<Boolean> postComment(Long userId, String contextId, String comment, CallbackListener<Boolean> callback);

    // 获取收藏列表
    public NetworkTask<List<ReadingLogBo>> listFavorites(String userId, int page, int size, CallbackListener<List<ReadingLogBo>> callback);

    // 获取指定地区的稿件列表
    public NetworkTask<List<NewsBo>> listRegionNews(String region, int size, int page, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback);

    // 获取图集
    public NetworkTask<NewsBo> getGallery(String cntxId, CallbackListener<NewsBo> callback);

    // 获取指定类型的政府直播列表
    public NetworkTask<List<GovernmentZhiboBo>> listGovernmentZhiboByType(String liveType, String liveId, int page, int size, CallbackListener<List<GovernmentZhiboBo>> callback);

    // 获取政务焦点图
    public NetworkTask<List<NewsBo>> listGovernmentFocusImages(String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback);

    // 获取指定地区的焦点图
    public NetworkTask<List<NewsBo>> listRegionFocusImages(String region, String deviceToken, String platforms, CallbackListener<List<NewsBo>> callback);

    // 提交用户订阅的栏目或地区
    public NetworkTask<Boolean> postMyCatalogs(String userId, String key, String value, String flag, CallbackListener<Boolean> callback);

    // 登录
    public NetworkTask<UserBo> login(String userMark, String logType, String userDefaultName, String userDefaultIcon, String version, CallbackListener<UserBo> callback);

    // 提交用户资料
    public NetworkTask<Boolean> postUserInfo(String userId, String userName, String userPhoto, String sex, String birthDay,
                                             String region, String education, String profession, String dialect, CallbackListener<Boolean> callback);

    // 获取直播列表
    public NetworkTask<List<LiveBo>> listLives(int channelId, int size, int page, CallbackListener<List<LiveBo>> callback);

    // 获取直播详情
    public NetworkTask<LiveDetailBo> getLiveDetail(int liveId, CallbackListener<LiveDetailBo> callback);

    // 检测新版本
    public NetworkTask<VersionInfoBo> getVersionInfo(CallbackListener<VersionInfoBo> callback);

    // 	获取指定专题的新闻列表
    public NetworkTask<List<NewsBo>> listNewsByTopic(String keyword, int page, int size, CallbackListener<List<NewsBo>> callback);

    // 	获取稿件摘要
    public NetworkTask<NewsBo> getNewsSummary(String newsId, CallbackListener<NewsBo> callback);

    // 通过手机号登录
    public NetworkTask<UserBo> loginByPhone(String phone, String version, CallbackListener<UserBo> callback);

    // 按标题和关键字搜索稿件列表
    public NetworkTask<List<NewsBo>> listNewsByTitleAndKeyword(String title, String keyword, int rows, int size, CallbackListener<List<NewsBo>> callback);

    // 收藏或取消收藏稿件
    public NetworkTask<Boolean> setFavorite(String userId, String contextIds, String flag, CallbackListener<Boolean> callback);

    // 获取指定日期的公告稿件
    public NetworkTask<List<NewsBo>> listNoticesByDate(String startDate, String endDate, String page, String size, CallbackListener<List<NewsBo>> callback);

    // 提交意见反馈
    public NetworkTask<Boolean> postFeedback(String userId, String comment, String ip, String deviceType, String deviceId, CallbackListener<Boolean> callback);

    // 获取直播评论
    public NetworkTask<List<LiveCommentBo>> listLiveComments(int liveId, int page, int pageSize, CallbackListener<List<LiveCommentBo>> callback);

    // 获取公告列表
    public NetworkTask<List<NoticeBo>> listNotices(CallbackListener<List<NoticeBo>> callback);

    // 获取用户个人信息
    public NetworkTask<UserBo> getUserInfo(String userId, CallbackListener<UserBo> callback);

    // 获取标签关键字稿件列表
    public NetworkTask<List<NewsBo>> listNewsByTag(String keyword, String consType, CallbackListener<List<NewsBo>> callback);

    // 发表政府直播评论
    public NetworkTask<Boolean> postGovernmentZhiboComment(String phone, String liveId, String comment, CallbackListener<Boolean> callback);

    // 获取广告
    public NetworkTask<AdvBo> getAdvertisement(String position, String deviceToken, String platforms, String version, CallbackListener<AdvBo> callback);

    // 获取手机端新报列表
    public NetworkTask<List<NewsPaperBo>> listNewsPapers(CallbackListener<List<NewsPaperBo>> callback);

    // 获取所有常量
    public NetworkTask<List<ConstantMapBo>> listConstants(String consType, CallbackListener<List<ConstantMapBo>> callback);

    // 绑定第三方账号
    public NetworkTask<Boolean> bindUserPlatform(String userId, String logPlatform, String logMark, CallbackListener<Boolean> callback);

    // 获取置顶稿件
    public NetworkTask<List<ReadingLogBo>> listTopNews(CallbackListener<List<ReadingLogBo>> callback);

    // 获取用户的频道列表
    public NetworkTask<List<ChannelBo>> listChannelsByUser(String userId, CallbackListener<List<ChannelBo>> callback);

    // 获取地区列表
    public NetworkTask<List<RegionBo>> listRegions(CallbackListener<List<RegionBo>> callback);

    /**
     * Returns the region channels the user has chosen.
     */
    public NetworkTask<List<RegionChannelBo>> listRegionChannelsByUser(String userId, CallbackListener<List<RegionChannelBo>> callback);

    /**
     * Fetches the body of one item by its String id. The item itself comes from
     * getNewsSummary.
     */
    public NetworkTask<NewsContentBo> getNewsContent(String id, CallbackListener<NewsContentBo> callback);
}
