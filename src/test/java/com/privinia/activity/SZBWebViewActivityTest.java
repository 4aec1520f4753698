package com.privinia.activity;

import static com.privinia.activity.NewsScreens.nextStarted;
import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.ServerTestCase;

public class SZBWebViewActivityTest extends ServerTestCase {

    @Test
    public void drawerLinkShowsItsTitleAndPageAndBackCloses() {
        MainActivity main = startMain();
        main.findViewById(R.id.layout_guangzhou).performClick();
        SZBWebViewActivity web = follow(main);
        assertEquals(((TextView) main.findViewById(R.id.text_guangzhou)).getText().toString(),
                ((TextView) web.findViewById(R.id.text_title)).getText().toString());
        assertEquals(main.getString(R.string.text_guangzhou_news_url), shadowOf(web.dataWeb).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.ibtn_share).getVisibility());

        // a link inside the page stays in it; back walks the page history first
        shadowOf(web.dataWeb).getWebViewClient().shouldOverrideUrlLoading(web.dataWeb, server().baseUrl() + "style/about.html");
        shadowOf(web.dataWeb).setCanGoBack(true);
        web.findViewById(R.id.ibtn_back).performClick();
        assertEquals(1, shadowOf(web.dataWeb).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(web.dataWeb).setCanGoBack(false);
        web.findViewById(R.id.ibtn_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareIsOfferedWhenTheIntentAllowsIt() {
        // as the settings screen opens a page that may be shared
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SZBWebViewActivity.class)
                .putExtra("canShare", "1").putExtra("url", server().baseUrl() + "style/about.html").putExtra("title", "关于我们");
        SZBWebViewActivity web = Robolectric.buildActivity(SZBWebViewActivity.class, intent).setup().get();
        View share = web.findViewById(R.id.ibtn_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent send = nextStarted(web).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("关于我们", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server().baseUrl() + "style/about.html"));
    }
}
