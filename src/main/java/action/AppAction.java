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
 * Paging is not uniform. Some lists take page and pageSize. Others take a lastId cursor, so they
 * need the id of the last item already shown rather than a page number. Ids are int in some
 * methods and String in others, so a value from one call may need converting before it is passed
 * to another. The token, fields and status arguments are plain strings passed through, and nothing
 * here checks them. Change a signature together with every implementation and caller, because
 * arguments of the same type can be swapped without a compile error. This matters most in register
 * and login, whose runs of String parameters are matched only by position.
 */
public interface AppAction {

    // 获取政府直播列表
    public NetworkTask<List<GovernmentZhiboBo>> listGovernmentZhibo(int regionId, int channelId, int page, int pageSize, CallbackListener<List<GovernmentZhiboBo>> callback);

    // 获取我的评论列表
    public NetworkTask<List<MyCommentBo>> listMyComments(int regionId, int page, int pageSize, CallbackListener<List<MyCommentBo>> callback);

    // 获取指定频道的稿件列表
    public NetworkTask<List<NewsBo>> listNewsByChannel(int category, int regionId, int page, String status, String token, CallbackListener<List<NewsBo>> callback);

    // 获取直播和文稿的分页数据
    public NetworkTask<List<GovernmentZhiboBo>> listGovernmentZhiboByPage(int page, int pageSize, CallbackListener<List<GovernmentZhiboBo>> callback);

    // 获取指定地区的稿件列表
    public NetworkTask<List<NewsBo>> listNewsByRegion(int lastId, int regionId, String liveType, String token, CallbackListener<List<NewsBo>> callback);

    // 获取专题
    public NetworkTask<SpecialBo> getSpecial(int specialId, CallbackListener<SpecialBo> callback);

    // 获取直播中的最新评论
    public NetworkTask<LiveCommentBo> getLiveComment(int liveId, String fields, long timeStamp, int lastSize, CallbackListener<LiveCommentBo> callback);

    // 按关键字搜索稿件列表
    public NetworkTask<List<NewsBo>> listNewsByKeyword(int pageSize, String keyword, String token, CallbackListener<List<NewsBo>> callback);

    // 获取栏目列表
    public NetworkTask<List<ChannelBo>> listChannels(CallbackListener<List<ChannelBo>> callback);

    // 上传文件
    public NetworkTask<String> uploadFile(File file, CallbackListener<String> callback);

    // 发布评论
    public NetworkTask<Boolean> postComment(Long newsId, String categoryId, String text, CallbackListener<Boolean> callback);

    // 获取历史记录
    public NetworkTask<List<ReadingLogBo>> listReadingLogs(String token, int newsId, int pageSize, CallbackListener<List<ReadingLogBo>> callback);

    // 获取指定终端标识的稿件集合
    public NetworkTask<List<NewsBo>> listNewsByPage(String status, int lastId, int pageSize, String phone, String agent, CallbackListener<List<NewsBo>> callback);

    // 获取稿件
    public NetworkTask<NewsBo> getNews(String newsId, CallbackListener<NewsBo> callback);

    // 获取指定地区的政府直播列表
    public NetworkTask<List<GovernmentZhiboBo>> listGovernmentZhiboByRegion(String lastId, String liveType, int regionId, int pageSize, CallbackListener<List<GovernmentZhiboBo>> callback);

    // 获取指定栏目在指定日期的新闻集合
    public NetworkTask<List<NewsBo>> listNewsBySection(String channelId, String date, CallbackListener<List<NewsBo>> callback);

    // 获取指定栏目和指定日期的稿件
    public NetworkTask<List<NewsBo>> listNewsByDate(String channelId, String startDate, String endDate, CallbackListener<List<NewsBo>> callback);

    // 账户冲突验证
    public NetworkTask<Boolean> checkAccount(String userName, String phone, String email, String token, CallbackListener<Boolean> callback);

    // 登录
    public NetworkTask<UserBo> login(String userName, String password, String fields, String token, String captchaId, CallbackListener<UserBo> callback);

    // 注册
    public NetworkTask<Boolean> register(String userName, String password, String phone, String email, String org,
                                         String otherOrg, String pic, String code, String token, CallbackListener<Boolean> callback);

    // 获取直播列表
    public NetworkTask<List<LiveBo>> listLives(int lastId, int liveType, int pageSize, CallbackListener<List<LiveBo>> callback);

    // 获取直播详情
    public NetworkTask<LiveDetailBo> getLiveDetail(int liveId, CallbackListener<LiveDetailBo> callback);

    // 检测新版本
    public NetworkTask<VersionInfoBo> getVersionInfo(CallbackListener<VersionInfoBo> callback);

    // 	获取指定专题的新闻列表
    public NetworkTask<List<NewsBo>> listNewsByTopic(String topicName, int pageSize, int lastId, CallbackListener<List<NewsBo>> callback);

    // 	获取稿件摘要
    public NetworkTask<NewsBo> getNewsSummary(String newsId, CallbackListener<NewsBo> callback);

    // 通过token登录
    public NetworkTask<UserBo> loginByToken(String userId, String token, CallbackListener<UserBo> callback);

    // 按标题和关键字搜索稿件列表
    public NetworkTask<List<NewsBo>> listNewsByCategory(String title, String keyword, int rows, int size, CallbackListener<List<NewsBo>> callback);

    // 发送验证码
    public NetworkTask<Boolean> verifyCode(String phone, String mailbox, String fields, CallbackListener<Boolean> callback);

    // 获取搜索列表
    public NetworkTask<List<NewsBo>> searchNews(String title, String channelId, String startDate, String endDate, CallbackListener<List<NewsBo>> callback);

    // 密码重置
    public NetworkTask<Boolean> changePassword(String userName, String org, String password, String pic, String verifyCode, CallbackListener<Boolean> callback);

    // 获取直播评论
    public NetworkTask<List<LiveCommentBo>> listLiveComments(int liveId, int page, int pageSize, CallbackListener<List<LiveCommentBo>> callback);

    // 获取公告列表
    public NetworkTask<List<NoticeBo>> listNotices(CallbackListener<List<NoticeBo>> callback);

    // 获取用户个人信息
    public NetworkTask<UserBo> getUserInfo(String userId, CallbackListener<UserBo> callback);

    // 获取标签关键字稿件列表
    public NetworkTask<List<NewsBo>> listNewsByTag(String status, String tagId, CallbackListener<List<NewsBo>> callback);

    // 添加栏目收藏
    public NetworkTask<Boolean> addFavorite(String userId, String channelId, String token, CallbackListener<Boolean> callback);

    // 获取广告
    public NetworkTask<AdvBo> getAdvertisement(String positionName, String lastId, String pageSize, String currentDate, CallbackListener<AdvBo> callback);

    // 获取手机端新报列表
    public NetworkTask<List<NewsPaperBo>> listNewsPapers(CallbackListener<List<NewsPaperBo>> callback);

    // 获取所有常量
    public NetworkTask<List<ConstantMapBo>> listConstants(String key, CallbackListener<List<ConstantMapBo>> callback);

    // 移除栏目收藏
    public NetworkTask<Boolean> deleteFavorite(String userId, String channelId, String token, CallbackListener<Boolean> callback);

    // 获取阅读日志
    public NetworkTask<List<ReadingLogBo>> listAllReadingLogs(CallbackListener<List<ReadingLogBo>> callback);

    // 获取频道列表
    public NetworkTask<List<ChannelBo>> listChannelsByRegion(String regionId, CallbackListener<List<ChannelBo>> callback);

    // 获取地区列表
    public NetworkTask<List<RegionBo>> listRegions(CallbackListener<List<RegionBo>> callback);

    /**
     * Returns the channel list for one region. The region id is a String here, while the list
     * methods above take an int regionId.
     */
    public NetworkTask<List<RegionChannelBo>> listRegionChannels(String regionId, CallbackListener<List<RegionChannelBo>> callback);

    /**
     * Fetches the body of one item by its String id. The summary and full item come from
     * getNewsSummary and getNews.
     */
    public NetworkTask<NewsContentBo> getNewsContent(String id, CallbackListener<NewsContentBo> callback);
}
