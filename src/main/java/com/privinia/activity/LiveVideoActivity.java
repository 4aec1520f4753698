/*
 * Drives the screen for one live room. It reads the LiveBo passed in the intent, sets up the
 * content-list fragment, the player and the click handlers, then fetches the live detail that
 * fills the replay strip and the pause-advert list. Player callbacks reach onEvent, which holds
 * playback behind a confirm dialog when the network type is not 1, shows a pause-advert cover
 * outside replay, and reloads the detail when the live stops. Replay clicks fetch a play URL and
 * switch the player to it, inserting a "当前直播" row for switching back. isReplaying,
 * isShowCurrentLive, isLiveStarted and replayVideos are shared across all these paths.
 */
package com.privinia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import action.CallbackListener;

import api.impl.ApiImpl;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.privinia.adapter.LiveReplayListAdapter;
import com.privinia.fragment.LiveContentListFragment;
import com.privinia.utils.NetUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.privinia.view.HorizontalListView;
import com.privinia.view.LiveVideoAdvLayout;
import com.gznsnews.privinia.R;
import com.renravia.liveplayersdk.LiveVideoView;

import java.util.ArrayList;
import java.util.List;

import model.AdvBo;
import model.LiveBo;
import model.LiveCommentBo;
import model.LiveDetailBo;
import model.LiveReplayBo;

import pl.droidsonroids.gif.GifImageView;

/**
 * Screen for one live room: the player on top, a tabbed list of live posts, comments and goods
 * below, a horizontal replay strip, and pause adverts laid over the player. Player events arrive
 * through the callback method onEvent further down.
 */
public class LiveVideoActivity extends BaseActivity implements View.OnClickListener, LiveVideoView.EventCallback {

    /**
     * Starts true. initPlayer clears it when the network type is not 1, and only the "继续播放" dialog
     * button sets it true again.
     */
    boolean playAllowed = true;

    @InjectView(R.id.live_video)
    LiveVideoView liveVideo;
    @InjectView(R.id.layout_live)
    RelativeLayout liveLayout;
    @InjectView(R.id.btn_back)
    ImageButton backBtn;

    @InjectView(R.id.layout_livetab)
    LinearLayout liveTab;
    @InjectView(R.id.layout_commenttab)
    LinearLayout commentTab;
    @InjectView(R.id.layout_goodstab)
    LinearLayout goodsTab;
    @InjectView(R.id.tv_live)
    TextView liveText;
    @InjectView(R.id.tv_comment)
    TextView commentText;
    @InjectView(R.id.tv_buy)
    TextView goodsText;
    @InjectView(R.id.line_live)
    View liveLine;
    @InjectView(R.id.line_comment)
    View commentLine;
    @InjectView(R.id.line_buy)
    View goodsLine;
    @InjectView(R.id.layout_newmessage)
    LinearLayout newMessageLayout;
    @InjectView(R.id.layout_commet_show)
    LinearLayout commentShowLayout;
    @InjectView(R.id.text_comment)
    TextView commentBtn;
    @InjectView(R.id.img_share)
    ImageView shareBtn;
    @InjectView(R.id.tv_reverse)
    TextView reverseBtn;

    @InjectView(R.id.layout_video_adv)
    LiveVideoAdvLayout videoAdvLayout;
    @InjectView(R.id.iv_video_adv)
    ImageView videoAdvImg;
    @InjectView(R.id.iv_close_video_adv)
    ImageView videoAdvCloseBtn;

    @InjectView(R.id.layout_commet_hidden)
    LinearLayout commentHiddenLayout;
    @InjectView(R.id.text_cancle)
    TextView mCommentCancleBtn;
    @InjectView(R.id.text_send)
    TextView mCommentSendBtn;
    @InjectView(R.id.edt_comment)
    EditText mCommentEdit;
    @InjectView(R.id.list_replay)
    HorizontalListView mReplayListView;
    @InjectView(R.id.layout_replay)
    LinearLayout mReplayLayout;
    @InjectView(R.id.iv_live_image)
    ImageView mLiveImage;
    /**
     * Created in initFragment; onClick, sendComment and selectTab all call into it, so they rely
     * on initFragment having run in onCreate.
     */
    LiveContentListFragment mContentListFragment;
    private boolean advHidden = false;
    private boolean isFullScreen = false;
    private String mLiveUrl;
    private String mRoomId;
    /**
     * Used as cntxId for the fragment, as the key of the detail request and as the target of
     * posted comments.
     */
    private int mLiveId;

    /**
     * 直播详情对象,包含回放视频列表和暂停广告
     */
    LiveDetailBo mLiveDetail;
    LiveReplayListAdapter mReplayAdapter;
    /**
     * 原直播对象
     */
    LiveBo mLive;
    /**
     * Id of the comment being replied to, or 0 for a top-level comment. It is reset to 0 whenever
     * the comment input closes.
     */
    private long replyId;
    private int rmcId;

    public LiveBo getLiveBo() {
        return mLive;
    }

    /**
     * True from the moment a replay URL starts until the "当前直播" row is tapped. While true,
     * LiveDidStart and Pause do not show adverts.
     */
    boolean isReplaying;
    /**
     * True exactly while replayVideos holds the inserted "当前直播" row at index 0. It keeps that row
     * from being inserted twice.
     */
    boolean isShowCurrentLive;
    /**
     * Comes from liveStatus == 1 in the detail and from the LiveWillStart/LiveWillStop events. A
     * replay click adds the "当前直播" row only while this is true.
     */
    boolean isLiveStarted;
    /**
     * 回放列表
     */
    List<LiveReplayBo> replayVideos = new ArrayList<>();
    /**
     * 暂停广告列表
     */
    List<AdvBo> pauseAdvList = new ArrayList<>();
    /**
     * Starts at -1 so that the first showAdvCover lands on index 0. With 3 adverts, successive
     * covers use 0, 1, 2, 0.
     */
    int pauseAdvIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livevideo);
        // The intent must carry a LiveBo under "liveBo"; without it mLive is null and the next
        // line throws.
        mLive = (LiveBo) getIntent().getSerializableExtra("liveBo");

        mLiveUrl = mLive.getLiveUrl();
        mRoomId = mLive.getRoomId();
        mLiveId = mLive.getId();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric rmc id, which
        // would end onCreate here.
        rmcId = Integer.parseInt(mLive.getRmcId());
        // With no room id, initPlayer skips the liveVideo.setLiveRoom call, so the live cover image is
        // shown in that place instead.
        if (TextUtils.isEmpty(mRoomId)) {

            // An image value not starting with "http" is treated as relative and prefixed with
            // PropertiesUtil.getBaseUrl(). The replay click applies the same rule to the "当前直播"
            // row.
            if (mLive.getImage().startsWith("http")) {
                imageLoader.displayImage(mLive.getImage(), mLiveImage);
            } else {
                imageLoader.displayImage(PropertiesUtil.getBaseUrl() + mLive.getImage(), mLiveImage);
            }
            mLiveImage.setVisibility(View.VISIBLE);
        }
        //处理isSale字段，0不卖货
        if (mLive.getSale() == 0) {
            goodsTab.setVisibility(View.GONE);
        }
        initFragment();
        initPlayer();
        bindListeners();
    }

    /**
     * The activity itself is the single click listener for all of these views; onClick tells them
     * apart by view id.
     */
    private void bindListeners() {
        liveVideo.setEventCallback(this);
        backBtn.setOnClickListener(this);
        newMessageLayout.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        reverseBtn.setOnClickListener(this);
        videoAdvCloseBtn.setOnClickListener(this);
        videoAdvImg.setOnClickListener(this);
        commentBtn.setOnClickListener(this);

        // Starts with the comment bar showing and the text input hidden. The text_comment and
        // text_cancle/text_send clicks swap the two.
        commentHiddenLayout.setVisibility(View.GONE);
        commentShowLayout.setVisibility(View.VISIBLE);

        mCommentCancleBtn.setOnClickListener(this);
        mCommentSendBtn.setOnClickListener(this);

        // A non-static inner class, so clicks read and change this activity's replay state
        // directly.
        mReplayListView.setOnItemClickListener(new replayItemClick());
    }

    /**
     * Puts the live id and keyword into the fragment's arguments before attaching it to
     * R.id.layout_list.
     */
    private void initFragment() {
        mContentListFragment = new LiveContentListFragment();
        Bundle args = new Bundle();
        args.putInt("cntxId", mLiveId);
        args.putString("keyWord", mLive.getKeyWord());
        mContentListFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.layout_list, mContentListFragment).commit();

        // Posting defers the call until after layout, when liveLayout has a measured size; called
        // directly, getWidth and getHeight could still be 0.
        liveLayout.post(new Runnable() {
            @Override
            public void run() {
                videoAdvLayout.setRange(liveLayout.getWidth(), liveLayout.getHeight());
            }
        });

        //设置广告图位置
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UseUtil.dpToPx(this,77),ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        videoAdvLayout.setLayoutParams(params);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {

        // Any network type other than 1 holds back playback; the Play case in onEvent then asks
        // before starting.
        if (NetUtils.getNetworkType(this) != 1) {
            playAllowed = false;
        }
        // Autoplay is on whatever playAllowed is. Playback on a non-type-1 network is held back in
        // the Play case of onEvent.
        liveVideo.setAutoplay(true);

        // The room id must parse as an int here, or this throws NumberFormatException.
        if (!TextUtils.isEmpty(mRoomId)) {
            liveVideo.setLiveRoom(Integer.parseInt(mRoomId), mLive.getLiveUrl());
        }
        loadLiveDetail();

        // The adapter starts on the empty replayVideos list; loadLiveDetail later hands it the
        // server list.
        mReplayAdapter = new LiveReplayListAdapter(this);
        mReplayAdapter.setItems(replayVideos);
        mReplayListView.setAdapter(mReplayAdapter);
    }

    /**
     * 加载直播详情，获取暂停广告
     */
    private void loadLiveDetail() {
        // On success, stores the detail and replaces the replay list and the advert list. On
        // failure, all earlier values are left as they were.
        appAction.getLiveDetail(mLiveId, new CallbackListener<LiveDetailBo>() {
            @Override
            public void onSuccess(LiveDetailBo object) {
                mLiveDetail = object;
                // Only status 1 counts as live; any other value clears isLiveStarted.
                if (object.getLiveStatus() == 1) {//1直播中
                    //直播中
                    isLiveStarted = true;
                } else {
                    isLiveStarted = false;
                }
                // The server list replaces replayVideos outright, so a "当前直播" row inserted by a
                // replay click is not carried over. A detail without replays gives an empty list.
                replayVideos = object.getLives() != null ? object.getLives() : new ArrayList<LiveReplayBo>();
                // Shows the strip only when replays exist and never hides it here;
                // setReplayLayoutShown handles hiding.
                if (replayVideos != null && replayVideos.size() > 0) {
                    mReplayLayout.setVisibility(View.VISIBLE);
                }
                Log.i("replayVideosSize", replayVideos.size()+"");
                mReplayAdapter.setItems(replayVideos);
                // A null advert list becomes empty, so that showAdvCover's size check simply skips
                // the cover.
                pauseAdvList = object.getStopAdvs() != null ? object.getStopAdvs() : new ArrayList<AdvBo>();
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.i("replayVideosSize", code);
            }
        });
    }

    /**
     * Does nothing when there are no pause adverts. Otherwise it moves to the next advert, builds
     * a full-size GIF view with a click-through, loads the cover with Glide and hands the view to
     * the player as its cover.
     */
    private void showAdvCover() {
        if (pauseAdvList.size() > 0) {
            GifImageView advImg = new GifImageView(LiveVideoActivity.this);
            pauseAdvIndex++;
            // Wraps around: with 2 adverts, an index of 1 moves to 2, which is not below the size,
            // so it goes back to 0.
            if (pauseAdvIndex >= pauseAdvList.size()) {
                pauseAdvIndex = 0;
            }
            advImg.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Tapping the advert opens the link of the entry at pauseAdvIndex when it was shown
            // (a detail reload may replace the list meanwhile) in SZBWebViewActivity, passed
            // under the "url" extra.
            final AdvBo shownAdv = pauseAdvList.get(pauseAdvIndex);
            advImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(LiveVideoActivity.this, SZBWebViewActivity.class);
                    intent.putExtra("url", shownAdv.getLink());
                    startActivity(intent);
                }
            });
            // CENTER_CROP fills the whole player area with the cover, cutting off edges rather
            // than leaving bars.
            advImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(LiveVideoActivity.this).load(pauseAdvList.get(pauseAdvIndex).getCover()).into(advImg);
            liveVideo.showCover(advImg);

        }
    }

    @Override
    public boolean onEvent(LiveVideoView.Event event, Object arg) {
        switch (event) {
            case EnterFullScreen:
                isFullScreen = true;
                break;
            case ExitFullScreen:
                liveVideo.g();
                isFullScreen = false;
                liveVideo.invalidate();
                mReplayListView.setAdapter(mReplayAdapter);
                break;
            case Play://播放
                // Play is held until the user confirms. The dialog is built on the UI thread.
                // "继续播放" sets playAllowed and calls liveVideo.start. "暂不播放" keeps it false, so the
                // next Play asks again.
                if (!playAllowed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(LiveVideoActivity.this).setTitle("是否允许播放？").
                                    setMessage("当前网络环境为非WiFi状态，是否播放？").
                                    setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            playAllowed = false;
                                        }
                                    }).
                                    setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            playAllowed = true;
                                            liveVideo.start();
                                        }
                                    }).create().show();
                        }
                    });
                    return true;
                }
                break;
            // Marks the live as running so that a later replay click adds the "当前直播" row.
            case LiveWillStart://即将开始直播
                Log.i("livestaue", "start");
                isLiveStarted = true;
                break;
            case LiveDidStart://直播已经开始
                if (!isReplaying) {//如果不是正在观看回放视频,显示广告
                    showAdvCover();
                }
                break;
            case Pause:
                if (!isReplaying) {//如果不是正在观看回放视频,显示广告
                    showAdvCover();
                }
                break;
            case LiveWillStop://直播即将停止
                Log.i("livestaue", "stop");
                isLiveStarted = false;
                break;
            // Reloading the detail replaces replayVideos with the server list, which drops any
            // inserted "当前直播" row. Playback is then stopped.
            case LiveDidStop://直播已经停止
                Log.i("livestaue", "stop1");
                loadLiveDetail();
                liveVideo.stopPlayback();
                break;
        }
        return false;
    }


    /**
     * Stores the reply target, then simulates a tap on the comment button, so the same
     * comment-permission check and input handling apply. A null argument throws when it is
     * unboxed.
     */
    public void setReplyId(Long replyId) {
        //回复评论的时候,显示commentBar
        this.replyId = replyId;
        commentBtn.performClick();
    }

    /**
     * The tip stays visible until tapped; the tap hides it and asks the fragment for the new
     * posts.
     */
    public void showNewMessageTip() {
        newMessageLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.iv_video_adv://广告点击
                ToastUtil.showToast(this,"\u563f\u563f\u563f\u563f");
                break;
            // Hides the advert layout and resets it to the same 77dp, vertically centred
            // parameters set in initFragment.
            case R.id.iv_close_video_adv://隐藏广告
              videoAdvLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UseUtil.dpToPx(this,77),ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                videoAdvLayout.setLayoutParams(params);
                advHidden = false;
                break;
            // The tab codes 1001 (live), 1002 (comments) and 1003 (goods) are the same codes
            // selectTab passes on to the fragment's setListType.
            case R.id.layout_livetab:
                selectTab(1001);
                break;
            case R.id.layout_commenttab:
                selectTab(1002);
                break;
            case R.id.layout_goodstab:
                selectTab(1003);
                break;
            case R.id.layout_newmessage:
                newMessageLayout.setVisibility(View.GONE);
                mContentListFragment.showNewZhibo();
                break;
            // Commenting needs the detail to have loaded with LmAllowComment == 1; before the
            // detail arrives, every tap only shows the toast.
            case R.id.text_comment:
                //是否允许评论,不允许就toast提示:该房间暂时无法评论
                if (mLiveDetail != null && mLiveDetail.getLmAllowComment() == 1) {
                    commentHiddenLayout.setVisibility(View.VISIBLE);
                    commentShowLayout.setVisibility(View.GONE);
                    mCommentEdit.requestFocus();
                    toggleCommentInput(mCommentEdit, true);
                } else {
                    ToastUtil.showToast(this, "该房间暂时无法评论");
                }
                break;
            case R.id.img_share:
                // Sharing is skipped silently when there is no share URL; the trailing 2 is passed
                // straight through to UseUtil.shareContent.
                if (mLive != null && !TextUtils.isEmpty(mLive.getShareUrl())) {
                    UseUtil.shareContent(this, mLive.getTitle(), mLive.getBrief(), mLive.getImage(), mLive.getShareUrl(), 2);
                }
                break;
            case R.id.tv_reverse:
                // Each tap flips the label between "倒序" and "正序", and the fragment flips its sort
                // order to match.
                if (reverseBtn.getText().toString().equals("倒序")) {
                    reverseBtn.setText("正序");
                } else {
                    reverseBtn.setText("倒序");
                }
                mContentListFragment.toggleSort();
                break;
            case R.id.text_cancle:
                commentHiddenLayout.setVisibility(View.GONE);
                commentShowLayout.setVisibility(View.VISIBLE);
                replyId = 0;
                toggleCommentInput(mCommentEdit, false);
                break;
            case R.id.text_send:
                if (mLiveDetail != null && mLiveDetail.getLmAllowComment() == 1) {
                    sendComment();
                } else {
                    //不允许评论
                    ToastUtil.showToast(this, "该房间暂时无法评论");
                }
                //发送完成后 状态恢复,隐藏input
                commentHiddenLayout.setVisibility(View.GONE);
                commentShowLayout.setVisibility(View.VISIBLE);
                replyId = 0;
                toggleCommentInput(mCommentEdit, false);
                break;
        }
    }

    /**
     * An empty userId under "user" preferences means not logged in and opens LoginActivity. An
     * empty text shows a toast. On success, the input is cleared, the comment tab is selected and
     * the new comment is added to the fragment's list.
     */
    private void sendComment() {
        String userId = getSharedPreferences("user",MODE_PRIVATE).getString("userId", "");
        if (TextUtils.isEmpty(userId)) {//未登陆
            ToastUtil.showToast(this, "评论需要登录，请先登录");
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            //已登录
            String content = mCommentEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // The stored userId must be numeric for parseInt; replyId is 0 for a new top-level
                // comment.
                appAction.postLiveComment(Integer.parseInt(userId), content, replyId, mLiveId, new CallbackListener<LiveCommentBo>() {
                    @Override
                    public void onSuccess(LiveCommentBo object) {
                        mCommentEdit.setText("");
                        mContentListFragment.setListType(1002);
                        selectTab(1002);
                        mContentListFragment.addComment(object);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtil.showToast(LiveVideoActivity.this, "评论失败，请稍后再试");
                    }
                });
            } else {
                ToastUtil.showToast(this, "评论内容不可为空");
            }
        }
    }

    /**
     * 切换软键盘显示
     */
    private void toggleCommentInput(View editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Any value other than 1001 or 1002 falls through to the goods tab. The chosen tab gets the
     * highlight colour and its underline, and the other two turn black with hidden lines. The sort
     * button shows only on the live tab; the goods tab leaves it as it was and hides the comment
     * bar.
     */
    private void selectTab(int pos) {
        if (pos == 1001) {
            liveText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
            liveLine.setVisibility(View.VISIBLE);
            commentLine.setVisibility(View.GONE);
            commentText.setTextColor(Color.BLACK);
            goodsLine.setVisibility(View.GONE);
            goodsText.setTextColor(Color.BLACK);
            mContentListFragment.setListType(1001);
            commentShowLayout.setVisibility(View.VISIBLE);
            reverseBtn.setVisibility(View.VISIBLE);
        } else if (pos == 1002) {
            commentText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
            commentLine.setVisibility(View.VISIBLE);
            liveLine.setVisibility(View.GONE);
            liveText.setTextColor(Color.BLACK);
            goodsLine.setVisibility(View.GONE);
            goodsText.setTextColor(Color.BLACK);
            mContentListFragment.setListType(1002);
            commentShowLayout.setVisibility(View.VISIBLE);
            reverseBtn.setVisibility(View.GONE);
        } else {
            goodsText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
            goodsLine.setVisibility(View.VISIBLE);
            liveLine.setVisibility(View.GONE);
            liveText.setTextColor(Color.BLACK);
            commentLine.setVisibility(View.GONE);
            commentText.setTextColor(Color.BLACK);
            mContentListFragment.setListType(1003);
            commentShowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In full screen, Back only leaves full screen; otherwise it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            liveVideo.setFullscreen(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Playback is paused before the activity pauses, and onResume hands control back to the
        // player with onResume(true).
        liveVideo.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        liveVideo.onResume(true);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the player when the activity is destroyed.
        liveVideo.stopPlayback();
        super.onDestroy();
    }

    /**
     * Does nothing while replayVideos is empty, so an empty strip is never shown. Visibility is
     * changed only when it differs from the requested state.
     */
    public void setReplayLayoutShown(boolean isShow) {
        Log.i("isShowReplayLayout", isShow + "");
        if (replayVideos.size() > 0) {
            if (isShow) {
                if (!mReplayLayout.isShown()) {
                    mReplayLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (mReplayLayout.isShown()) {
                    mReplayLayout.setVisibility(View.GONE);
                }

            }
        }

    }

    class replayItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("position", position + "");
            // Position 0 returns to the live stream only while the inserted row exists and a
            // replay is playing. The name check confirms index 0 really is that row before the
            // room is restarted and the row is removed.
            if (isShowCurrentLive && position == 0 && isReplaying) {//如果回放列表有当前直播 并且正在看回放
                if (replayVideos.get(0).getLiveName().equals("当前直播")) {
                    //删掉多余的"当前直播" 播放当前直播视频
                    isReplaying = false;
                    isShowCurrentLive = false;
                    liveVideo.stopPlayback();

                    liveVideo.setLiveRoom(Integer.parseInt(mRoomId), mLive.getLiveUrl());

                    replayVideos.remove(0);

                    mReplayAdapter.setItems(replayVideos);
                    return;
                }
            }
            // Any other tap indexes replayVideos directly. While the inserted row is present, all
            // replays sit one place further down, which matches the adapter's positions.
            long requestId = replayVideos.get(position).getLiveID();
            //先调接口获取播放地址url
            ApiImpl api = new ApiImpl(mLiveUrl);
            api.playLiveReplay(mLiveUrl,mRoomId, requestId, new CallbackListener<String>() {
                @Override
                public void onSuccess(final String object) {
                    // The result is applied through runOnUiThread, so player and adapter changes
                    // happen on the UI thread whatever thread the callback uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isReplaying = true;
                            liveVideo.pause();
                            liveVideo.setVideoURI(Uri.parse(object));
                            liveVideo.start();
                            liveVideo.setCanSeek(true);
                            // The row is inserted once per replay session. For example, with
                            // replays [A, B], a live that is running and B tapped, the list
                            // becomes ["当前直播", A, B] and isShowCurrentLive turns true.
                            if (isLiveStarted && replayVideos != null && replayVideos.size() > 0 && !isShowCurrentLive) {
                                LiveReplayBo replayBo = new LiveReplayBo();
                                replayBo.setLiveName("当前直播");
                                if (mLive.getImage().startsWith("http")) {
                                    replayBo.setLivePic(mLive.getImage());
                                }else{
                                    replayBo.setLivePic(PropertiesUtil.getBaseUrl()+mLive.getImage());
                                }
                                replayVideos.add(0, replayBo);
                                mReplayAdapter.setItems(replayVideos);
                                isShowCurrentLive = true;
                            }
                        }
                    });
                }

                // On failure nothing changes, and the player keeps its current stream.
                @Override
                public void onFailure(String code, String msg) {

                }
            });
        }
    }
}
