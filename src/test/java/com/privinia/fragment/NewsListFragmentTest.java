/*
 * Tests the news channel pages of the main screen: bottom paging, pull-to-refresh, recycled rows,
 * failed and partly failed loads, the reload panel, the banner and notice tickers, and the cache
 * shown while the server is down. startMainScreen builds MainActivity before each test and waits
 * for its seven channel fragments. openChannel taps a tab by its title and returns the fragment at
 * the same index. shown counts the adapter's rows and gives 0 before an adapter exists, so await
 * can poll it. Failures come from stopping the server, and server() is called again before the
 * requests that must succeed.
 */
package com.privinia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gznsnews.privinia.R;
import com.privinia.activity.MainActivity;
import com.privinia.activity.NewsScreens;
import com.privinia.adapter.NewsListAdapter;

import java.util.Arrays;

import model.NewsBo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;
import testsupport.ServerTestCase;

public class NewsListFragmentTest extends ServerTestCase {

    /**
     * Kept so a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void startMainScreen() {
        // Called before the activity is built, so the server is in place for the screen's first
        // requests.
        server();
        Context app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        await(() -> main.newsFragment.fragments != null && main.newsFragment.fragments.size() == 7);
    }

    @Test
    public void bottomLoadsTheNextPageAndTopRefreshes() {
        NewsListFragment page = openChannel("民生");
        await(() -> shown(page) == 20);

        // Scrolling to the last row lays out the footer, so its hint can be found and clicked.
        page.dataList.setSelection(page.dataList.getCount() - 1);
        idleFor(100);
        page.dataList.findViewById(R.id.xlistview_footer_hint_textview).performClick();
        await(() -> shown(page) == 21);
        assertEquals("2", server().lastRequest("loadContextLibByChannel.do").get("page"));
        // Item 20 is the first item of page 2.
        assertEquals("区疾控中心提醒做好防蚊灭蚊", ((NewsBo) page.newsListAdapter.getItem(20)).getTitle());

        page.dataList.setSelection(0);
        idleFor(100);
        // Pulling down reloads from page 1, which replaces the 21 rows with a fresh 20.
        pullDown(page.dataList);
        await(() -> shown(page) == 20);
        assertEquals("1", server().lastRequest("loadContextLibByChannel.do").get("page"));
    }

    @Test
    public void aRecycledTwoPictureRowShowsNoneOfTheLastItemsPictures() {
        // The adapter gets two items directly: the first has two gallery images, the second an
        // empty gallery.
        NewsListAdapter adapter = new NewsListAdapter(main);
        adapter.setItems(Arrays.asList(new Gson().fromJson("[{\"id\":1,\"type\":1,\"title\":\"南沙新区航运中心\",\"galleryString\":\"images/a.png,images/b.png\"},"
                + "{\"id\":2,\"type\":1,\"title\":\"南沙湿地公园\",\"galleryString\":\"\"}]", NewsBo[].class)));
        // Passing row 0's view as convertView makes row 1 reuse it; both image slots must end up
        // hidden, not left showing row 0's pictures.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.GONE, row.findViewById(R.id.img_first).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_second).getVisibility());
    }

    @Test
    public void failedLoadMoreStopsTheFooterAndTheNextAsksForTheSamePage() {
        NewsListFragment page = openChannel("民生");
        await(() -> shown(page) == 20);
        StubServer.ensureStarted().stop();
        page.dataList.setSelection(page.dataList.getCount() - 1);
        idleFor(100);
        View hint = page.dataList.findViewById(R.id.xlistview_footer_hint_textview);
        hint.performClick();
        // loadingMore turning false means the footer stopped after the failure instead of spinning
        // on.
        await(() -> !page.loadingMore);

        server();
        hint.performClick();
        await(() -> shown(page) == 21);
        assertEquals("2", server().lastRequest("loadContextLibByChannel.do").get("page"));
    }

    @Test
    public void rowOpensItsOwnItemWhenOnlyTheBannersFailed() {
        StubServer.ensureStarted().stop();
        NewsListFragment page = openChannel("时政");
        await(() -> page.reloadingLayout.getVisibility() == View.VISIBLE);
        // the pull's banner request meets the server down, its news request finds it back up
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread request = new Thread(task);
            request.start();
            try {
                request.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            server();
        });
        pullDown(page.dataList);
        ShadowPausedAsyncTask.overrideExecutor(null);
        await(() -> shown(page) == 2);

        // The row for item 303 must open item 303, not an item shifted by the missing banner rows.
        NewsScreens.tapRow(page, 303);
        assertEquals(303, ((NewsBo) NewsScreens.nextStarted(main).getBundleExtra("bundle").getSerializable("news")).getId());
    }

    @Test
    public void serverDownShowsTheReloadPanelAndATapLoadsAgain() {
        StubServer.ensureStarted().stop();
        NewsListFragment page = openChannel("时政");
        await(() -> page.reloadingLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, shown(page));

        server();
        page.reloadingLayout.performClick();
        await(() -> shown(page) == 2);
        assertEquals(View.GONE, page.reloadingLayout.getVisibility());
        assertEquals("南沙出台支持人才发展若干措施", ((NewsBo) page.newsListAdapter.getItem(0)).getTitle());
    }

    @Test
    public void bannersShowDotsAndAdvanceByThemselves() {
        NewsListFragment page = (NewsListFragment) main.newsFragment.fragments.get(0);
        // Six items plus a banner adapter mean the first channel's page has fully loaded.
        await(() -> shown(page) == 6 && page.bannerPager.getAdapter() != null);
        TextView title = (TextView) page.bannerPager.getRootView().findViewById(R.id.text_title);
        // One dot per banner, two in all.
        assertEquals(2, ((ViewGroup) page.bannerPager.getRootView().findViewById(R.id.ll_points)).getChildCount());
        int first = page.bannerPager.getCurrentItem();
        String firstTitle = title.getText().toString();

        // With no touch at all, the pager moves to the next item by itself and the title changes
        // with it.
        await(() -> page.bannerPager.getCurrentItem() == first + 1);
        assertNotEquals(firstTitle, title.getText().toString());
    }

    @Test
    public void noticeChannelShowsTheNoticesAndTheAdvertText() {
        NewsListFragment page = openChannel("通知公告");
        await(() -> shown(page) == 4 && !page.adText.getText().toString().isEmpty());
        assertEquals("南沙人才招聘", page.adText.getText().toString());
        assertEquals(View.VISIBLE, page.addesLayout.getVisibility());
        String notice = ((TextView) page.noticeList.getChildAt(0).findViewById(R.id.text_notice)).getText().toString();
        assertTrue(notice.endsWith("通知") || notice.endsWith("公告"));
        // the ticker steps one notice every three seconds
        int first = page.noticeList.getFirstVisiblePosition();
        // Waits for three steps in turn, each one position further down than the last.
        for (int tick = 1; tick <= 3; tick++) {
            int next = first + tick;
            await(() -> page.noticeList.getFirstVisiblePosition() == next);
        }
    }

    @Test
    public void noticeTickerStopsWhenTheScreenCloses() {
        NewsListFragment page = openChannel("通知公告");
        // A pending message 0 is the ticker's next step; after destroy none may remain queued.
        await(() -> page.noticeHandler.hasMessages(0));
        screen.pause().stop().destroy();
        assertFalse(page.noticeHandler.hasMessages(0));
    }

    @Test
    public void cachedPageShowsWhileTheServerIsDown() {
        NewsListFragment page = (NewsListFragment) main.newsFragment.fragments.get(0);
        await(() -> shown(page) == 6);
        StubServer.ensureStarted().stop();

        // A second MainActivity built while the server is down has to show the six cached items
        // and keep the reload panel hidden for a full second.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> again.newsFragment.fragments != null && again.newsFragment.fragments.size() == 7);
        NewsListFragment cached = (NewsListFragment) again.newsFragment.fragments.get(0);
        await(() -> shown(cached) == 6);
        idleFor(1000);
        assertEquals(View.GONE, cached.reloadingLayout.getVisibility());
        // server() is called again so the steps after this test find it running.
        server();
    }

    /** Taps the channel's tab and returns its page. */
    private NewsListFragment openChannel(String name) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The fragment is taken at the tab's index, which relies on tabs and fragments sharing
            // the same order.
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(name)) {
                tabs.getChildAt(i).performClick();
                idleFor(100);
                return (NewsListFragment) main.newsFragment.fragments.get(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    private static int shown(NewsListFragment page) {
        return page.newsListAdapter == null ? 0 : page.newsListAdapter.getCount();
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View list) {
        // The gesture goes down at y 50, makes ten moves 50 px apart to y 550, and lifts at 550;
        // 500 px of pull from the top of the list is what triggers the refresh in these tests.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 50, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 100, 550, 0));
    }
}
