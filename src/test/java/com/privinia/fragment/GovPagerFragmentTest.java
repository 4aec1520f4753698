/*
 * Tests the government tab of the main screen: its top bar, the news, lives and services pages
 * held by GovPagerFragment, and paging of the news and live lists after a failed load-more. Tests
 * open MainActivity, switch to the tab with openGov, and take the wanted page from the tab's child
 * fragment manager with child. Failures are made by stopping the stub server, and addCopies grows
 * the server's data so that a second page exists. The @After reset keeps one test's data changes
 * from reaching the next.
 */
package com.privinia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.gznsnews.privinia.R;
import com.privinia.activity.GovernmentWebViewLiveActivity;
import com.privinia.activity.ListZhiBoActivityTest;
import com.privinia.activity.MainActivity;
import com.privinia.activity.SZBWebViewActivity;
import com.privinia.activity.SearchActivity;

import model.GovernmentZhiboBo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import testsupport.ServerTestCase;

public class GovPagerFragmentTest extends ServerTestCase {

    /**
     * Returns the first child fragment of the requested type, and fails the test instead of
     * returning null when none is attached.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @After
    public void close() {
        server().reset();
    }

    /** The main screen on its government tab. */
    static GovPagerFragment openGov(MainActivity main) {
        // Clicking the bottom radio button switches the main pager; the tab's fragment is then
        // looked up among the activity's fragments.
        main.findViewById(R.id.rb_gov).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GovPagerFragment) return (GovPagerFragment) f;
        }
        throw new AssertionError("no GovPagerFragment");
    }

    @Test
    public void topBarOpensTheDrawerAndSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = openGov(main).getView();
        bar.findViewById(R.id.ibtn_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.ibtn_user).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.layout_drawer);
        // nothing draws frames here, so the drawer's slide is stepped by hand
        await(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
    }

    @Test
    public void newsLoadMoreAfterAFailureAsksForTheSamePage() {
        // The extra government news, excluding focus items, fill the first load to a full page of
        // 20, so a later page can exist.
        addCopies("news", "id", 18, n -> n.has("gov") && !n.has("focus"));
        GovernmentMesFragment first = child(openGov(Robolectric.buildActivity(MainActivity.class).setup().get()), GovernmentMesFragment.class);
        await(() -> first.newsItems.size() == 20);
        // started again, the page shows the cached news until the server answers
        GovernmentMesFragment news = child(openGov(Robolectric.buildActivity(MainActivity.class).setup().get()), GovernmentMesFragment.class);
        // hasCachedData together with loadingFinished being false marks the state where the list
        // shows the stored page while the fresh load is still pending; the footer is tapped in
        // exactly that state.
        await(() -> news.hasCachedData && !news.loadingFinished);
        View more = news.dataList.findViewById(R.id.xlistview_footer_hint_textview);
        StubServer.ensureStarted().stop();
        more.performClick();
        // The failed request must leave pageIndex at 1, so the retry asks for page 2 again, which
        // the final assertion checks.
        await(() -> news.pageIndex == 1);
        addCopies("news", "id", 18, n -> n.has("gov") && !n.has("focus"));
        more.performClick();
        await(() -> news.newsItems.size() == 21);
        assertEquals("2", server().lastRequest("loadContextLibByGov.do").get("page"));
    }

    @Test
    public void livesPageOnceAtATimeAndTheFooterRowIsNoLive() {
        // Together with the 3 lives the server has, 57 copies make 60, three full pages, which
        // pagesTo60 then pages through.
        addCopies("govLives", "id", 57, l -> true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GovPagerFragment gov = openGov(main);
        gov.getView().findViewById(R.id.layout_government_message_zhibo).performClick();
        GovernmentMesZhiboFragment lives = child(gov, GovernmentMesZhiboFragment.class);
        // 21 rows: the 20 lives of the first page plus the footer row.
        await(() -> lives.dataList.getCount() == 21);
        // Clicking the footer's position must not start a live page.
        lives.dataList.performItemClick(lives.footerView, 20, 20);
        assertNull(shadowOf(main).getNextStartedActivity());
        ListZhiBoActivityTest.pagesTo60(lives, "loadLivesByGov.do");
    }

    @Test
    public void governmentTabShowsNewsLivesAndServices() {
        // the phone's IMEI, which the government news requests carry
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_gov).performClick();
        GovPagerFragment gov = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GovPagerFragment) gov = (GovPagerFragment) f;
        }
        // The government tab is page 1 of the main pager.
        assertEquals(1, main.mViewPager.getCurrentItem());

        // 政务信息: banner header and the government news list
        GovernmentMesFragment news = child(gov, GovernmentMesFragment.class);
        idleFor(2000);
        System.out.println("DBG " + server().lastRequest("loadContextLibByGov.do") + " " + news.newsItems +  " reload=" + news.reloadingLayout.getVisibility() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + server().lastRequest("loadFocusImgByGov.do"));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        await(() -> news.newsItems.size() > 0);
        assertEquals("图解：区政府工作报告", news.newsItems.get(0).getTitle());
        // Two header views sit above the news rows: the list's pull header and the banner.
        assertEquals(2, news.dataList.getHeaderViewsCount());

        // 政务直播: the live list; a tap opens the live page
        gov.getView().findViewById(R.id.layout_government_message_zhibo).performClick();
        assertEquals(1, gov.pager.getCurrentItem());
        GovernmentMesZhiboFragment lives = child(gov, GovernmentMesZhiboFragment.class);
        await(() -> lives.adapter.getCount() == 3);
        // A tap on row 0 opens the live page and passes that live's id as liveId.
        lives.dataList.performItemClick(null, 0, 0);
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(GovernmentWebViewLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(((GovernmentZhiboBo) lives.adapter.getItem(0)).getId(), live.getStringExtra("liveId"));

        // 便民服务: a tap opens the service's page
        gov.getView().findViewById(R.id.layout_government_message_count).performClick();
        assertEquals(2, gov.pager.getCurrentItem());
        GovernmentMesCountFragment services = child(gov, GovernmentMesCountFragment.class);
        // Position 1 of the personal services grid opens the web page for that service.
        services.gerenGridView.performItemClick(null, 1, 1);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://gzgjj.gov.cn:8280/fund/wap/mes-search.html"));
    }
}
