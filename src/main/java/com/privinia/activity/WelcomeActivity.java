/*
 * Splash screen that goes fullscreen and starts background loads that cache data in
 * SharedPreferences: regions always, and the user's info and channels when a user id is stored. It
 * then tries to show an advert cached as JSON under "advInfo". If the advert image loads, the
 * screen shows it with a skip control and handler message 0 counts down each second until
 * GuideActivity opens. Otherwise handler message 1 opens GuideActivity after splashDelay. The
 * jumped and advLoaded flags are shared by the click handlers, the handler and back handling, so
 * the screen is left only once.
 */
package com.privinia.activity;

import action.CallbackListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.utils.LogUtils;
import com.privinia.utils.UseUtil;
import com.google.gson.Gson;
import com.gznsnews.privinia.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import model.AdvBo;
import model.ChannelBo;
import model.RegionBo;
import model.UserBo;

import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends BaseActivity {

    @InjectView(R.id.img_adv)
    GifImageView advImage;
    @InjectView(R.id.layout_jump)
    LinearLayout jumpLayout;
    @InjectView(R.id.text_time)
    TextView timeText;

    /**
     * Milliseconds before message 1 leaves the screen when no advert is shown.
     */
    private final int splashDelay = 2000;
    /**
     * Read from the "user" preferences in onCreate. Null or empty means no stored user, so the
     * user and channel loads are skipped.
     */
    private String userId;
    /**
     * Seconds left on the advert. Each tick lowers it, so starting from 3, the third tick (about
     * three seconds after the image loads) reaches 0 and opens GuideActivity.
     */
    private int countdown = 3;
    /**
     * Set when the user taps the advert or the skip button, so the countdown does not start
     * GuideActivity a second time, or backs out, so a late advert load starts it neither.
     */
    boolean jumped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Window features must be requested before setContentView below, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        // Region data is fetched on every launch, whether or not a user is stored.
        loadRegionStreet();

        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = prefs.getString("userId", null);
        // The advert image and skip layout stay hidden until the advert image has actually loaded.
        advImage.setVisibility(View.INVISIBLE);
        jumpLayout.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(userId)) {
            loadUser(userId);
            loadMyChannel();
        }

        // showAdvert decides which of the two exit paths (countdown or delayed jump) runs.
        showAdvert();
    }

    /**
     * Fetches the stored user's channels and saves them as JSON under "myChannel". commit writes
     * synchronously. A failure is only logged, so any previously cached value stays.
     */
    public void loadMyChannel() {
        appAction.listChannelsByUser(userId, new CallbackListener<List<ChannelBo>>() {
            @Override
            public void onSuccess(List<ChannelBo> bean) {
                String data = new Gson().toJson(bean);
                getSharedPreferences("myChannel", MODE_PRIVATE).edit().putString("myChannel", data).commit();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                LogUtils.logInfo("getMyChannel", "errorCode:" + errorCode + "message:" + message);
            }
        });
    }

    /**
     * Lowers the countdown. When it reaches 0, it removes the skip listener and opens
     * GuideActivity, then finishes, unless jumped shows the user already left. It returns the new
     * value for display.
     */
    final int tickCountdown() {
        --countdown;
        if (countdown == 0) {
            jumpLayout.setOnClickListener(null);
            Intent intent = new Intent(this, GuideActivity.class);
            if (!jumped) {
                startActivity(intent);
                finish();
            }
        }
        return countdown;
    }

    /**
     * Saves the fetched region list as JSON under "myRegionStreet" with apply, replacing the
     * previous value. A failed fetch is ignored, keeping whatever was cached before.
     */
    public void loadRegionStreet() {
        appAction.listRegions(new CallbackListener<List<RegionBo>>() {
            @Override
            public void onSuccess(List<RegionBo> bean) {
                String data = new Gson().toJson(bean);
                SharedPreferences prefs = getSharedPreferences("myRegionStreet", MODE_PRIVATE);
                prefs.edit().clear();
                prefs.edit().putString("myRegionStreet", data).apply();
            }

            @Override
            public void onFailure(String errorCode, String message) {
            }
        });
    }

    /**
     * Parses the cached advert and uses cover_3 as the image URL, falling back to cover. With no
     * cached data, no image URL or no link, it only schedules message 1. Otherwise it starts an
     * asynchronous image load and wires both click handlers at once, before the image appears.
     */
    private void showAdvert() {
        SharedPreferences prefs = getSharedPreferences("advInfo", Context.MODE_PRIVATE);
        String data = prefs.getString("advInfo", null);
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(data)) {
            final AdvBo bo = gson.fromJson(data, AdvBo.class);
            String advImageUrl = bo.getCover_3();
            if (TextUtils.isEmpty(advImageUrl)) {
                advImageUrl = bo.getCover();
            }
            // Example: cover_3 and cover set but link empty gives no advert, just the plain
            // two-second splash.
            if (TextUtils.isEmpty(advImageUrl) || TextUtils.isEmpty(bo.getLink())) {
                handler.sendEmptyMessageDelayed(1, splashDelay);
                return;
            }
            imageLoader.loadImage(advImageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load falls back to the plain timed exit. advLoaded stays false, so
                    // message 1 is not ignored.
                    handler.sendEmptyMessageDelayed(1, splashDelay);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    advImage.setImageBitmap(loadedImage);
                    advImage.setVisibility(View.VISIBLE);
                    jumpLayout.setVisibility(View.VISIBLE);
                    // From here on, message 1 is ignored and only the countdown or a tap leaves
                    // the screen.
                    advLoaded = true;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // Starts GuideActivity and then the web page with the advert link on top of it, so
            // backing out of the page lands on the guide. jumped stops the countdown from opening
            // the guide again.
            advImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumped = true;
                    jumpLayout.setOnClickListener(null);
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, SZBWebViewActivity.class);
                    intent.putExtra("url", bo.getLink());
                    Intent intentShow = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intentShow);
                    startActivity(intent);
                    finish();
                }
            });
            // Skips the rest of the countdown. jumped makes the later tick that reaches 0 do
            // nothing.
            jumpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumped = true;
                    Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            handler.sendEmptyMessageDelayed(1, splashDelay);

        }
    }

    /**
     * Refreshes the stored user info through UseUtil.saveUserInfo. A failure is ignored and the
     * stored info stays as it was.
     */
    private void loadUser(String userId) {
        appAction.getUserInfo(userId, new CallbackListener<UserBo>() {
            @Override
            public void onSuccess(UserBo bean) {
                UseUtil.saveUserInfo(WelcomeActivity.this, bean);
            }

            @Override
            public void onFailure(String errorCode, String message) {
            }
        });
    }

    /**
     * Set once the advert image has loaded, handing navigation to the countdown.
     */
    boolean advLoaded;

    /**
     * Message 0 is a countdown tick repeated every second; message 1 leaves the screen when no
     * advert is showing and the user has not backed out.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each tick shows the value tickCountdown returns and posts the next tick one
                // second later. The tick that brings countdown to 0 is the one that opens
                // GuideActivity.
                if (!timeText.getText().equals("0")) {
                    timeText.setText(tickCountdown() + "");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                // Either the countdown now owns navigation or the user already left, so this
                // delayed exit must not open GuideActivity a second time.
                if (advLoaded || jumped) {
                    return;
                }
                Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Drops pending ticks and the delayed jump, so neither can open GuideActivity after the
        // user backs out; jumped does the same for those an advert load posts later.
        jumped = true;
        handler.removeMessages(0);
        handler.removeMessages(1);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs paired calls, so onResume here matches onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
