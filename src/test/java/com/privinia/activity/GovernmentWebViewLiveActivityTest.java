/*
 * Starts the government live page with the extras GovernmentMesZhiboFragment supplies and checks
 * the URL it loads. It fetches that page from the test server to confirm the live's content,
 * checks that share offers a chooser whose text ends with the live's link, and checks that back
 * finishes.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gznsnews.privinia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class GovernmentWebViewLiveActivityTest extends ServerTestCase {

    @Test
    public void showsTheLivePageSharesItAndGoesBack() {
        signIn("10001", "13800000001", "张小南");
        // as GovernmentMesZhiboFragment starts it for a tapped live
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovernmentWebViewLiveActivity.class)
                .putExtra("liveId", "21").putExtra("title", "区政务服务中心开放日直播")
                .putExtra("imageUrl", "images/gov21.png").putExtra("brief", "带你走进政务服务大厅。");
        GovernmentWebViewLiveActivity activity = Robolectric.buildActivity(GovernmentWebViewLiveActivity.class, intent).setup().get();

        String page = shadowOf(activity.dataWeb).getLastLoadedUrl();
        // lvId comes from the "liveId" extra, and userId from the signed-in user passed as
        // signIn's first argument. The doubled slash sits between the base URL's own trailing
        // slash and the path.
        assertEquals("http://127.0.0.1:18080//live_detail.jsp?lvId=21&userId=10001", page);
        // the server reads the doubled slash as one and serves the live with its messages
        String html = NewsScreens.fetch(page);
        assertTrue(html.contains("区政务服务中心开放日直播") && html.contains("延时服务窗口工作日开放至晚上八点。"));

        activity.findViewById(R.id.ibtn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as EXTRA_INTENT, and only that inner intent
        // carries the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/weixin/zhibo.html?id=21"));

        activity.findViewById(R.id.ibtn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
