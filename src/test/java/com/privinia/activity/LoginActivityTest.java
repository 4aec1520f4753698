/*
 * Drives QQ login end to end against the stub server. It goes from the drawer header to the user
 * centre, and from there to the login screen. It waits for the login screen to finish, then checks
 * the login request, the stored "user" preferences and the result intent. Robolectric does not
 * pass results between activities, so each result is replayed by hand up the chain, and the name
 * shown on each screen is checked.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class LoginActivityTest extends ServerTestCase {

    @Test
    public void drawerLoginGateLogsInANewQqUserUnderTheAccountsName() {
        MainActivity main = startMain();
        main.findViewById(R.id.circle_header_pic).performClick();
        // The intent is kept so that main can later be handed a result for this exact request.
        // Peeking leaves the start queued for follow.
        Intent toCentre = shadowOf(main).peekNextStartedActivityForResult().intent;
        UserCenterActivity centre = follow(main);
        TextView centreName = (TextView) centre.findViewById(cn.smssdk.gui.R.id.tv_name);
        assertEquals("点击登录", centreName.getText().toString());
        centre.findViewById(R.id.img_head).performClick();
        Intent toLogin = shadowOf(centre).peekNextStartedActivityForResult().intent;
        LoginActivity login = follow(centre);

        login.findViewById(R.id.layout_login_qq).performClick();
        // Login completes in the background. The screen finishing marks the point where the
        // request has been sent and the result set.
        await(login::isFinishing);

        assertEquals("qq", server().lastRequest("todoLogin.do").get("logType"));
        String name = server().lastRequest("todoLogin.do").get("userDefaultName");
        assertTrue(name, name.startsWith("QQ用户"));
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        String userId = user.getString("userId", null);
        assertNotNull(userId);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(userId, shadowOf(login).getResultIntent().getStringExtra("userId"));
        // A new QQ user is stored with sex "0".
        assertEquals("0", user.getString("sex", null));

        // The login result is delivered to the user centre as the answer to toLogin. The centre
        // must then set RESULT_OK for the drawer in turn.
        shadowOf(centre).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertEquals(name, centreName.getText().toString());
        // Main gets no data with its result, so the name it shows cannot come from a result
        // intent.
        shadowOf(main).receiveResult(toCentre, Activity.RESULT_OK, null);
        assertEquals(name, main.nameText.getText().toString());
    }
}
