/*
 * Plays a replay stream whose address arrives in the "replayUrl" intent extra, in a LiveVideoView
 * with a loading spinner. On a non-WiFi network onCreate holds back the URI. When the view then
 * reports a Play event, onEvent asks the user before setting the URI and starting. onEvent also
 * hides the spinner on start or error, tracks full-screen state, and lets the back key leave full
 * screen before closing the screen.
 */
package com.privinia.activity;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.privinia.utils.NetUtils;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;
import com.renravia.liveplayersdk.LiveVideoView;

/**
 * <p/>
 * 视频播放界面
 */
public class ReplayActivity extends BaseActivity implements LiveVideoView.EventCallback {
    LiveVideoView videoView;
    private ProgressBar progressBar;
    String replayUrl;
    private boolean fullScreen;
    /**
     * Set false in onCreate whenever the network is not WiFi. Only the "继续播放" button sets it back
     * to true.
     */
    boolean allowMobilePlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay);
        videoView = (LiveVideoView) findViewById(R.id.lv_video);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        videoView.setEventCallback(this);
        replayUrl = getIntent().getStringExtra("replayUrl");
        int netType = NetUtils.getNetworkType(this);
        // Any non-WiFi type, including no connection, skips setting the URI. start is still
        // called, so the view starts without a source until the user agrees.
        if (netType != ConnectivityManager.TYPE_WIFI) {
            allowMobilePlay = false;
        } else {
            videoView.setVideoURI(Uri.parse(replayUrl));
            videoView.requestFocus();
        }
        videoView.start();
    }

    /**
     * The view argument is never read, so onBackPressed can pass null.
     */
    public void click(View v) {
        // In full screen the first back press only leaves full screen; the next one finishes.
        if (fullScreen) {
            videoView.setFullscreen(false);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        click(null);
    }

    @Override
    public boolean onEvent(LiveVideoView.Event event, Object o) {
        switch (event) {
            case LiveDidStart:
                progressBar.setVisibility(View.GONE);
                // Seeking is enabled only after playback has actually begun.
                videoView.setCanSeek(true);
                break;
            case LiveDidStop:
                videoView.pause();
                break;
            case EnterFullScreen:
                fullScreen = true;
                break;
            case ExitFullScreen:
                fullScreen = false;
                break;
            case Error:
                progressBar.setVisibility(View.GONE);
                ToastUtil.show(this, "加载失败，请稍后再试");
                break;
            case Play:
                // The dialog is posted to the UI thread before it is built and shown. Declining
                // keeps the flag false, so the question is asked again on the next Play event.
                if (!allowMobilePlay) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(ReplayActivity.this).setTitle("是否允许播放？").setMessage("当前网络环境为非WiFi状态，是否播放？").setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //关闭dialog
                                    allowMobilePlay = false;
                                }
                            }).setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    allowMobilePlay = true;
                                    videoView.setVideoURI(Uri.parse(replayUrl));
                                    videoView.start();
                                }
                            }).create().show();
                        }
                    });
                    // true is returned only when the permission dialog is shown; every other event
                    // returns false.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
