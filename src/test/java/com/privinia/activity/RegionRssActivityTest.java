/*
 * Checks the region subscription screen, opened either from the region tab's channel button or
 * from the drawer's area item. Ticked regions are posted on leaving as a comma-joined code list.
 * The result handed back to the main screen rebuilds the region tab's pages. Unticking the last
 * ticked region is refused with a toast and leaves it ticked.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.gznsnews.privinia.R;
import com.privinia.fragment.RegionPagerFragmentTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTestCase;

public class RegionRssActivityTest extends ServerTestCase {

    @Test
    public void choiceFromTheTabIsSavedPostedAndRebuildsThePages() {
        signIn("10002", "13800000002", "李沙沙");
        MainActivity main = RegionPagerFragmentTest.openAreaTab();
        RegionPagerFragmentTest.regionView(main, R.id.img_channel).performClick();
        RegionRssActivity rss = follow(main);
        rss.findViewById(R.id.cb_huangge).performClick();
        rss.findViewById(R.id.cb_wanqinsha).performClick();
        // The post is awaited only after back is tapped, and the screen must already be finishing
        // by then.
        rss.findViewById(R.id.ib_back).performClick();

        assertTrue(rss.isFinishing());
        await(() -> server().lastRequest("todoPostMyCatalogs.do") != null);
        assertEquals("hg,wqs", server().lastRequest("todoPostMyCatalogs.do").get("regions"));
        // returnResult hands the finished screen's result to the main screen, and the tab list is
        // read after that.
        RegionPagerFragmentTest.returnResult(main, rss);
        assertEquals(Arrays.asList("南沙街", "黄阁镇", "万顷沙镇"), RegionPagerFragmentTest.tabs(main));
    }

    @Test
    public void choiceFromTheDrawerRebuildsThePagesToo_andTheLastRegionStays() {
        MainActivity main = RegionPagerFragmentTest.openAreaTab();
        main.findViewById(R.id.layout_areaRss).performClick();
        RegionRssActivity rss = follow(main);
        CheckBox dagang = (CheckBox) rss.findViewById(R.id.cb_dagang);
        dagang.performClick();
        // The second tap would untick the only ticked region, so it stays ticked and a toast
        // explains why.
        dagang.performClick();
        assertTrue(dagang.isChecked());
        assertEquals("最少选择一个区", ShadowToast.getTextOfLatestToast());
        rss.onBackPressed();

        RegionPagerFragmentTest.returnResult(main, rss);
        // The fixed first tab stays ahead of the chosen region.
        assertEquals(Arrays.asList("南沙街", "大岗镇"), RegionPagerFragmentTest.tabs(main));
    }
}
