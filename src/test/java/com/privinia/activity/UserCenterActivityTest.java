/*
 * Tests the user centre: its name, its extra rows from the stored app extra, its entry rows, and
 * what those entries do when nobody is signed in. The local startMain waits until the main screen
 * has written the "appExtra" preference, because the centre builds its extra rows from it. When
 * signed in, each entry starts a fixed screen. When signed out, the gated entries start the login
 * for result with request code 1.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testsupport.ServerTestCase;

public class UserCenterActivityTest extends ServerTestCase {

    /** The main screen, once it has stored the server's app extra (the user centre's extra rows). */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait is on the preference key, not on any view, because the centre reads its extra
        // rows from that key when it is created.
        await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("appExtra", 0).contains("appExtra"));
        return main;
    }

    @Test
    public void drawerAvatarOpensUserCentreWithNameExtraRowsAndEntries() {
        signIn("10001", "13800000001", "张小南");
        MainActivity main = startMain();
        main.findViewById(R.id.circle_header_pic).performClick();
        UserCenterActivity centre = follow(main);

        assertEquals("张小南", ((TextView) centre.findViewById(cn.smssdk.gui.R.id.tv_name)).getText().toString());
        LinearLayout rows = (LinearLayout) centre.findViewById(R.id.layout_itemlist);
        assertEquals(1, rows.getChildCount());
        // The only extra row is labelled from its entry's name and opens the web page screen with
        // that entry's URL.
        assertEquals("积分商城", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent extra = shadowOf(centre).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), extra.getComponent().getClassName());
        assertEquals(server().baseUrl() + "style/qidai.html", extra.getStringExtra("url"));

        // The two arrays pair up by index, so an entry added to one needs its screen at the same
        // place in the other. layout_bbs and layout_mycomment both expect MyCommentActivity.
        int[] entries = {R.id.img_head, R.id.ibtn_qrcode, R.id.layout_readrecord, R.id.layout_favorites, R.id.layout_bbs,
                R.id.layout_score, R.id.layout_mycomment, R.id.layout_rss, R.id.layout_setting};
        Class<?>[] screens = {UserInfoActivity.class, QRCodeScanActivity.class, ReadRecordActivity.class, FavoritesActivity.class,
                MyCommentActivity.class, IntegralActivity.class, MyCommentActivity.class, ChannelActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            centre.findViewById(entries[i]).performClick();
            // Each click queues one intent and each read takes it, so every entry must start
            // exactly one screen.
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void extraEntryWithoutAnOpenKeyIsLeftOut() {
        // Only the entry with an "open" key is kept. The centre is built directly, so it reads
        // this stored value rather than one fetched through the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("appExtra", 0).edit().putString("appExtra",
                "{\"app_usercenter_extra\":[{\"name\":\"活动\"},{\"open\":\"1\",\"name\":\"积分商城\"}]}").commit();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();
        assertEquals(1, ((LinearLayout) centre.findViewById(R.id.layout_itemlist)).getChildCount());
    }

    @Test
    public void withoutAUserTheGatedEntriesOpenTheLogin() {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();
        // These four entries need a user. Without a sign-in, each click starts the login for
        // result with request code 1, one intent per click.
        for (int entry : new int[]{R.id.img_head, R.id.ibtn_qrcode, R.id.layout_bbs, R.id.layout_mycomment}) {
            centre.findViewById(entry).performClick();
            ShadowActivity.IntentForResult login = shadowOf(centre).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(1, login.requestCode);
        }
    }
}
