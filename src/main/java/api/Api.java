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
 * callback. Parameter names here do not follow those in AppAction, so an implementation must map
 * arguments by position and meaning, not by name.
 */
public interface Api {

    /**
     * All four arguments are int, so a swapped order still compiles.
     */
    public ApiResponse<List<GovernmentZhiboBo>> fetchGovernmentZhiboList(int client, int appToken, int pageNo, int offset);

    public ApiResponse<List<MyCommentBo>> fetchMyComments(int client, int page_size, int last_id);

    public ApiResponse<List<NewsBo>> fetchNewsByChannel(int client, int category, int pageNo, String status, String token);

    public ApiResponse<List<GovernmentZhiboBo>> fetchGovernmentZhiboByPage(int pageNo, int offset);

    public ApiResponse<List<NewsBo>> fetchNewsByRegion(int client, int regionId, String pageAdd, String token);

    /**
     * Takes a single int. AppAction.getSpecial supplies it from specialId.
     */
    public ApiResponse<SpecialBo> fetchSpecial(int client);

    public ApiResponse<LiveCommentBo> fetchLiveComment(int client, String category, long cmtnum, int live_id);

    public ApiResponse<List<NewsBo>> fetchNewsByKeyword(int client, String appToken, String pageNo);

    public ApiResponse<List<ChannelBo>> fetchChannels();

    public ApiResponse<String> uploadFile( File file);

    public ApiResponse<Boolean> postComment( Long uid,  String cid,  String content);

    public ApiResponse<List<ReadingLogBo>> fetchReadingLogs( String phone,  int page_size,  int lastId);

    public ApiResponse<List<NewsBo>> fetchNewsByPage( String provider_id,  int pageNo,  int lastId,  String phone,  String agent);

    public ApiResponse<NewsBo> fetchNews( String appkey);

    public ApiResponse<List<GovernmentZhiboBo>> fetchGovernmentZhiboByRegion(String category, String regionId, int pageNo, int offset);

    public ApiResponse<List<NewsBo>> fetchNewsList(String category, String date);

    public ApiResponse<List<NewsBo>> fetchNewsByDate(String channelId, String startDate, String endDate);

    public ApiResponse<Boolean> checkAccount(String phone, String token, String type, String key);

    /**
     * All five arguments are Strings, so the order must match exactly.
     */
    public ApiResponse<UserBo> login( String phone, String password,  String notice,  String token,  String type);

    /**
     * Nine String parameters, where AppAction.register has ten arguments. Keep the mapping
     * explicit in the implementation.
     */
    public ApiResponse<Boolean> register(String cl,  String appkey, String phone, String password, String old_phone,
                                         String email, String username, String usertype, String old_email);

    public ApiResponse<List<LiveBo>> fetchLives(int client, int appToken, int pageNo);

    public ApiResponse<LiveDetailBo> fetchLiveDetail(int client);

    public ApiResponse<VersionInfoBo> fetchVersionInfo();

    public ApiResponse<List<NewsBo>> fetchNewsByTopic(String provider_id, int pageNum, int pageSize);

    public ApiResponse<NewsBo> fetchNewsSummary(String appkey);

    public ApiResponse<UserBo> loginByToken( String phone,  String token);

    public ApiResponse<List<NewsBo>> fetchNewsByCategory( String provider_id,  String pageAdd,  int pageNo,  int flow);

    public ApiResponse<Boolean> verifyCode( String phone,  String email,  String type);

    /**
     * Count, page and style travel as Strings, not ints.
     */
    public ApiResponse<List<NewsBo>> searchNews( String key, String get_cnt_num, String get_page, String get_style);

    public ApiResponse<Boolean> changePassword( String phone,  String email,  String password,  String returnUrl,  String access_name);

    public ApiResponse<List<NoticeBo>> fetchNotices();

    public ApiResponse<List<LiveCommentBo>> fetchLiveComments(int clId, int client, int pageSize);

    public ApiResponse<UserBo> fetchUserInfo( String phone);

    public ApiResponse<List<NewsBo>> fetchNewsByTag(String client, String catid);

    public ApiResponse<Boolean> addFavorite( String addColumn,  String provider_id,  String access_name);

    /**
     * All four arguments are Strings, including the paging values AppAction passes through.
     */
    public ApiResponse<AdvBo> fetchAdvertisement( String date,  String location_id, String key, String type);

    public ApiResponse<List<NewsPaperBo>> fetchNewsPapers();

    public ApiResponse<List<ConstantMapBo>> fetchConstants( String param);

    public ApiResponse<Boolean> deleteFavorite( String accessName,  String app,  String groupid);

    public ApiResponse<List<ReadingLogBo>> fetchAllReadingLogs();

    public ApiResponse<List<ChannelBo>> fetchChannelsByRegion(String site);

    public ApiResponse<List<RegionBo>> fetchRegions();

    public ApiResponse<List<RegionChannelBo>> fetchRegionChannels(String regionId);

    public ApiResponse<NewsContentBo> fetchNewsContent(String appkey );

}
