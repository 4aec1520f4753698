/*
 * Signs a user in through a third-party platform. A tap on the QQ or WeChat row starts ShareSDK
 * authorisation; its listener's onComplete passes the platform's user id and name to login, which
 * calls appAction.login, and that answer decides the activity result. Authorisation errors and
 * cancels only show a toast and leave the screen open, as does a failed app login, so the user can
 * try again.
 */
package com.privinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import action.CallbackListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.util.HashMap;

import model.UserBo;

/**
 * 登录：QQ or WeChat authorisation, then the app's login with that platform's user id. On success
 * the user is stored and the screen finishes with RESULT_OK and the extra "userId"; back finishes
 * with RESULT_CANCELED.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    ImageButton backButton;
    LinearLayout qqLayout;
    LinearLayout wechatLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        qqLayout = (LinearLayout) findViewById(R.id.layout_login_qq);
        wechatLayout = (LinearLayout) findViewById(R.id.layout_login_wechat);
        backButton.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.layout_login_qq:
                authorize(QQ.NAME);
                break;
            case R.id.layout_login_wechat:
                authorize(Wechat.NAME);
                break;
        }
    }

    private void authorize(String platformName) {
        // The SDK is started before getPlatform on every tap, so the lookup never depends on an
        // earlier call having started it.
        ShareSDK.initSDK(this);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new LoginPlatformActionListener());
        platform.authorize();
    }

    /**
     * userMark is the platform's own user id; logType is "qq" or "wx" as in the account binding.
     * userName is the platform account's name, the default for a new user; no picture is sent.
     */
    private void login(String partner, String userMark, String userName) {
        // Any name other than QQ.NAME maps to "wx"; only Wechat.NAME reaches here otherwise.
        String logType = partner.equals(QQ.NAME) ? "qq" : "wx";
        // The callbacks come through NetworkTask on the main thread, so saving, setResult, finish
        // and the toast all run there.
        appAction.login(userMark, logType, userName, "", "1", new CallbackListener<UserBo>() {
            @Override
            public void onSuccess(UserBo user) {
                UseUtil.saveUserInfo(LoginActivity.this, user);
                Intent data = new Intent();
                data.putExtra("userId", user.getUserid());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                // The server's msg is shown and the screen stays open for another try.
                ToastUtil.showToast(LoginActivity.this, message);
            }
        });
    }

    /**
     * An inner, non-static class, so it can call login and use LoginActivity.this for toasts.
     */
    class LoginPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // The id and name are read from the platform's stored account data that authorisation
            // filled; res is not used. platform.getName() is QQ.NAME or Wechat.NAME, which login
            // turns into logType.
            login(platform.getName(), platform.getDb().getUserId(), platform.getDb().getUserName());
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            ToastUtil.showToast(LoginActivity.this, "登录失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtil.showToast(LoginActivity.this, "操作已取消");
        }
    }
}
