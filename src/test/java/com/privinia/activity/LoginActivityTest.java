package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class LoginActivityTest extends ServerTestCase {

    @Test
    public void userCentreLoginGateLogsInWithQqAndReturnsTheUserId() {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();
        assertEquals("点击登录", ((TextView) centre.findViewById(cn.smssdk.gui.R.id.tv_name)).getText().toString());
        centre.findViewById(R.id.img_head).performClick();
        Intent toLogin = shadowOf(centre).peekNextStartedActivityForResult().intent;
        LoginActivity login = follow(centre);

        login.findViewById(R.id.layout_login_qq).performClick();
        await(login::isFinishing);

        assertEquals("qq", server().lastRequest("todoLogin.do").get("logType"));
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        String userId = user.getString("userId", null);
        assertNotNull(userId);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(userId, shadowOf(login).getResultIntent().getStringExtra("userId"));
        assertEquals("0", user.getString("sex", null));

        shadowOf(centre).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
    }
}
