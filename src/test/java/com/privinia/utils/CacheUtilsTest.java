/*
 * Checks that banners cached on the first load come back unchanged when the server is down. A
 * first run caches 2 banners and 6 rows for channel "1"; a second MainActivity is then built with
 * the server stopped and must still show two banner dots.
 */
package com.privinia.utils;

import static com.privinia.activity.NewsScreens.page;
import static com.privinia.activity.NewsScreens.rows;
import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.privinia.activity.MainActivity;
import com.privinia.fragment.NewsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import testsupport.ServerTestCase;

public class CacheUtilsTest extends ServerTestCase {

    /**
     * There is one dot per banner in the private pointsLayout, so the child count is the banner
     * count.
     */
    private static int dots(NewsListFragment page) {
        return ((ViewGroup) com.privinia.activity.NewsScreens.field(page, "pointsLayout")).getChildCount();
    }

    @Test
    public void bannersComeBackFromTheCacheAsTheServerSentThem() {
        MainActivity main = startMain();
        await(() -> dots(page(main, 0)) == 2);
        assertEquals(2, CacheUtils.getList(main, "bannerCache", "1").size());
        assertEquals(6, CacheUtils.getList(main, "dataCache", "1").size());

        StubServer.ensureStarted().stop();
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> again.newsFragment.fragments != null && again.newsFragment.fragments.size() > 0
                    && page(again, 0).getView() != null && rows(page(again, 0)).getCount() > 4);
            // Extra time, so that a late change to the dots would show up.
            idleFor(500);
            assertEquals(2, dots(page(again, 0)));
        } finally {
            // The server comes back even if an assertion failed, for the tests that follow.
            server();
        }
    }
}
