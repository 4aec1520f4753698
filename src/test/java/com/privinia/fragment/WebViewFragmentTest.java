/*
 * Adds the "关于" link channel from the channel screen's "more" list, goes back, and checks that the
 * new last pager page is a WebViewFragment loading the stub server's style/about.html.
 */
package com.privinia.fragment;

import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.gznsnews.privinia.R;
import com.privinia.activity.ChannelActivity;
import com.privinia.activity.MainActivity;

import org.junit.Test;

import testsupport.ServerTestCase;

public class WebViewFragmentTest extends ServerTestCase {

    @Test
    public void linkChannelShowsItsOutLink() {
        MainActivity main = startMain();
        main.newsFragment.getView().findViewById(R.id.img_channel).performClick();
        // This gives the channel screen that the tap started.
        ChannelActivity channels = follow(main);
        idleFor(100);
        com.privinia.activity.ChannelActivityTest.tapMore(channels, "关于");
        await(() -> channels.getSharedPreferences("myChannel", 0) != null
                && com.privinia.activity.ChannelActivityTest.mine(channels).contains("关于"));
        channels.onBackPressed();
        // The result is RESULT_CANCELED, yet the pager still picks up the added channel.
        shadowOf(main).receiveResult(channels.getIntent(), Activity.RESULT_CANCELED, null);

        // The added channel is appended, so it is the last page.
        int last = main.newsFragment.fragments.size() - 1;
        Fragment link = main.newsFragment.fragments.get(last);
        assertTrue(link instanceof WebViewFragment);
        // The page is selected so that its web view is created and loads.
        main.newsFragment.viewPager.setCurrentItem(last);
        idleFor(100);
        WebView page = (WebView) link.getView().findViewById(R.id.web_data);
        // The link is resolved against the stub server's base URL.
        assertEquals(server().baseUrl() + "style/about.html", shadowOf(page).getLastLoadedUrl());
    }
}
