/*
 * Builds the web view screen from its "title" and "url" extras alone. It checks the title and the
 * URL loaded, then plays the WebViewClient callbacks by hand to show the reload panel after a
 * failed load. Back must finish the activity.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.gznsnews.privinia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class GovernmentWebViewActivityTest extends ServerTestCase {

    @Test
    public void showsThePageWithItsTitleAndGoesBack() {
        // nothing in the app starts this screen: it is built by its intent ("title", "url")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovernmentWebViewActivity.class)
                .putExtra("title", "关于我们").putExtra("url", server().baseUrl() + "style/about.html");
        GovernmentWebViewActivity activity = Robolectric.buildActivity(GovernmentWebViewActivity.class, intent).setup().get();

        assertEquals("关于我们", activity.titleText.getText().toString());
        // This literal equals the baseUrl plus the path from the intent, so the check holds only
        // while the test server's base URL is this address.
        assertEquals("http://127.0.0.1:18080/style/about.html", shadowOf(activity.dataWeb).getLastLoadedUrl());

        // offline, the load fails: the reload panel shows (its tap loads the page again)
        WebViewClient client = shadowOf(activity.dataWeb).getWebViewClient();
        // Robolectric's WebView fetches nothing, so the callbacks are called here in the order a
        // failed load delivers them: started, error, finished.
        client.onPageStarted(activity.dataWeb, "http://127.0.0.1:18080/style/about.html", null);
        client.onReceivedError(activity.dataWeb, WebViewClient.ERROR_CONNECT, "net::ERR_INTERNET_DISCONNECTED",
                "http://127.0.0.1:18080/style/about.html");
        client.onPageFinished(activity.dataWeb, "http://127.0.0.1:18080/style/about.html");
        // Checked after onPageFinished, so the error state set in onReceivedError must survive the
        // finish callback.
        assertEquals(View.VISIBLE, activity.reloadingLayout.getVisibility());

        activity.findViewById(R.id.ibtn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
