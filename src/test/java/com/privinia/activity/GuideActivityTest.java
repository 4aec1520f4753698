/*
 * On the first launch, the guide shows three pages and prefetches the channel list, notices,
 * banners and channel "1" news into shared preferences and CacheUtils, without leaving the guide.
 * A second launch goes straight to MainActivity, so having shown the guide is remembered across
 * launches.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.privinia.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class GuideActivityTest extends ServerTestCase {

    private final Context app = RuntimeEnvironment.getApplication();


    @Test
    public void guideShowsOnceAndPrefetchesTheFirstScreen() {
        GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, first.viewPager.getAdapter().getCount());
        // All four caches are filled asynchronously, so the test waits until every one is present.
        await(() -> app.getSharedPreferences("allChannel", 0).contains("allChannel")
                && app.getSharedPreferences("noticeList", 0).contains("noticeList")
                && CacheUtils.getList(app, "bannerCache", "1") != null && CacheUtils.getList(app, "dataCache", "1") != null);
        // The extra second makes sure that nothing is started even after the prefetch work has
        // finished.
        idleFor(1000);
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(2, CacheUtils.getList(app, "bannerCache", "1").size());
        assertEquals(6, CacheUtils.getList(app, "dataCache", "1").size());

        GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
