/*
 * Tests of the area tab's region pager, with static helpers that other tests reuse to open the
 * tab, read its titles, pass back activity results and find its views. The first page is always
 * the geocoded township (id "ns"), followed by the regions stored in "myAreaChannel" or sent by
 * the server for a signed-in user. openAreaTab must wait for geocoding before MainActivity is
 * built, because the first page's title comes from the located street.
 */
package com.privinia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gznsnews.privinia.R;
import com.privinia.DayooApplication;
import com.privinia.activity.MainActivity;
import com.privinia.activity.NewsContentActivity;
import com.privinia.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.NewsBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testsupport.ServerTestCase;

public class RegionPagerFragmentTest extends ServerTestCase {

    /**
     * Waits for the location stand-in's fix to be geocoded (the start screens take that long), then
     * opens the main screen's area tab. The device's id is set, as a phone has one.
     */
    public static MainActivity openAreaTab() {
        // Until this street is known, the area tab would be built without its located page.
        await(() -> DayooApplication.getLocationStreet().equals("南沙街"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_area)).performClick();
        idleFor(200);
        // What the other tabs started on the way is left aside.
        while (shadowOf(main).getNextStartedActivityForResult() != null) { }
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    /** The region tab's page titles. */
    public static List<String> tabs(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_region);
        List<String> titles = new ArrayList<>();
        // There is one title per adapter page, in page order.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    /** Hands the finished screen's result back to the main screen that started it, as Android does. */
    public static void returnResult(MainActivity main, Activity finished) {
        // The oldest pending request is taken; if the main screen started nothing for a result,
        // started is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idleFor(200);
    }

    /** A view of the region tab (the news tab has views with the same ids). */
    public static View regionView(MainActivity main, int id) {
        // Only the first RegionPagerFragment is searched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegionPagerFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no region tab");
    }

    /**
     * This finds a region page by its "id" argument among the region pager's child fragments and
     * assumes it is a RegionNewsListFragment.
     */
    private static RegionNewsListFragment page(MainActivity main, String id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegionPagerFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (id.equals(p.getArguments().getString("id"))) return (RegionNewsListFragment) p;
                }
            }
        }
        throw new AssertionError("no page " + id);
    }

    @Test
    public void locatedTownshipFirstThenStoredRegions_rowAndBannerOpenTheirItems() {
        // One stored region, "hg", which should come after the located township.
        RuntimeEnvironment.getApplication().getSharedPreferences("myAreaChannel", 0).edit()
                .putString("myAreaChannel", "[{\"id\":\"hg\",\"name\":\"黄阁镇\"}]").commit();
        MainActivity main = openAreaTab();
        assertEquals(Arrays.asList("南沙街", "黄阁镇"), tabs(main));

        RegionNewsListFragment ns = page(main, "ns");
        ListView list = (ListView) ns.getView().findViewById(R.id.list_data);
        // The stub server sends two items for "ns", so the list holds its headers, two rows and
        // its footers.
        await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());
        // Rows and banners are cached separately, under the region's id.
        assertEquals(2, CacheUtils.getList(main, "dataCache", "ns").size());
        assertEquals(1, CacheUtils.getList(main, "bannerCache", "ns").size());

        // Data rows start after the header views, so this is the first item.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("南沙街：社区议事厅帮居民解难题", ((NewsBo) opened.getBundleExtra("bundle").getSerializable("news")).getTitle());

        ((ViewPager) ns.getView().findViewById(R.id.pager_ads)).getChildAt(0).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals("南沙街：蕉门公园升级改造完成", ((NewsBo) opened.getBundleExtra("bundle").getSerializable("news")).getTitle());
    }

    @Test
    public void signedInUserGetsTheServersRegionsStoredAfterTheLocatedOneWithoutRepeats() {
        // When signed in, the regions come from the server instead of the stored list.
        signIn("10001", "13800000001", "张小南");
        MainActivity main = openAreaTab();
        // The located township plus two server regions; "南沙街" is not repeated even if the server
        // also lists it.
        await(() -> tabs(main).size() == 3);
        assertEquals(Arrays.asList("南沙街", "黄阁镇", "龙穴街"), tabs(main));
        // The server's regions are written back to "myAreaChannel".
        assertTrue(main.getSharedPreferences("myAreaChannel", 0).getString("myAreaChannel", "").contains("\"id\":\"hg\""));
    }
}
