/*
 * Drives the splash screen in Robolectric against the stub server that ServerTestCase provides.
 * The tests cover the way from welcome to guide to main screen, the stored advert's countdown, tap
 * and skip, a back press before the advert arrives, and a signed-in user's profile and channel
 * fetch. Each test builds WelcomeActivity and then uses await or idleFor to let background
 * requests and the main looper advance. The advert tests write the advInfo preferences before the
 * activity is created, because the splash reads them at start. The package-visible helpers
 * tapLastGuidePage, tabs and shownNews read the guide and main screen views.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.NewsBo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class WelcomeActivityTest extends ServerTestCase {

    @Before
    public void device() {
        Context app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startReachesTheMainScreenWithTheServersChannelsAndFirstNewsPage() {
        // setup() takes the activity through create, start and resume, so the splash begins its
        // work at once; the welcome screen opens the guide, and the guide's last page opens the
        // main screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GuideActivity guide = follow(welcome);
        MainActivity main = follow(tapLastGuidePage(guide));

        // Tabs and the first channel's list both load asynchronously, so the test waits for seven
        // tabs and a non-empty list before comparing them with the server's default channels and
        // first page.
        await(() -> tabs(main).size() == 7 && !shownNews(main).isEmpty());
        assertEquals(Arrays.asList("头条", "直播", "南沙", "时政", "通知公告", "民生", "文体"), tabs(main));
        assertEquals(Arrays.asList("南沙港区四期全自动化码头吞吐量稳步增长", "图集｜蕉门河畔的夏夜", "南沙政务服务指南",
                "专题｜南沙新区十周年", "南沙楼盘推介会本周末举行", "南沙科学城建设提速 多个重大项目落地"), shownNews(main));
    }

    @Test
    public void storedAdvertCountsDownThenOpensTheGuide() {
        storeAdvert();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> welcome.advImage.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, welcome.jumpLayout.getVisibility());
        assertEquals("3", welcome.timeText.getText().toString());
        // Counts 100 ms steps until the label reads 0. The cap of 100 steps keeps a stuck
        // countdown from looping forever, and on every step before 0 no activity may have started
        // yet.
        int tenths = 0;
        for (; tenths < 100 && !welcome.timeText.getText().toString().equals("0"); tenths++) {
            assertNull(shadowOf(welcome).peekNextStartedActivity());
            idleFor(100);
        }
        // A 3-second countdown at 100 ms per step gives 30 steps; the range 29 to 31 allows one
        // step of drift either way between the timer's ticks and this loop.
        assertTrue("shown for " + tenths + " tenths of a second", tenths >= 29 && tenths <= 31);
        assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void advertTapOpensItsPageOverTheGuide() {
        storeAdvert();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> welcome.advImage.getVisibility() == View.VISIBLE);
        // The tap starts two activities in this order: the advert's page first, then the guide.
        welcome.advImage.performClick();

        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server().baseUrl() + "weixin/article.html?id=107", page.getStringExtra("url"));
        assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // 4 s is longer than the 3 s countdown, so an empty queue here shows that the countdown
        // did not also open the guide a second time.
        idleFor(4000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void skipOpensTheGuideAtOnce() {
        storeAdvert();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> welcome.jumpLayout.getVisibility() == View.VISIBLE);
        welcome.jumpLayout.performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // As after the advert tap, waiting past the countdown must start nothing more, so the skip
        // ended the timer.
        idleFor(4000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheAdvertArrivesOpensNothingLater() {
        // The cover gets its own file name, so the server's request log shows when the splash has
        // asked for this image.
        RuntimeEnvironment.getApplication().getSharedPreferences("advInfo", 0).edit().putString("advInfo",
                "{\"cover\":\"" + server().baseUrl() + "images/adv_gone.png\",\"link\":\"" + server().baseUrl() + "weixin/article.html?id=107\"}").commit();
        // Only create() runs, so back is pressed before the activity is ever resumed.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        welcome.onBackPressed();
        // Once the image request has reached the server, the looper runs for 4 s in 100 ms steps,
        // longer than the countdown, so any callback from the late image would have fired by then.
        await(() -> server().lastRequest("images/adv_gone.png") != null);
        for (int i = 0; i < 40; i++) {
            idleFor(100);
        }
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void storedUsersProfileAndChannelsAreFetchedAndTheirChannelsBecomeTheTabs() {
        // With a stored sign-in, the splash fetches the profile and the user's channels before the
        // guide is shown.
        signIn("10001", "13800000001", null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        // Both results are written to preferences: the channel list under myChannel, and the
        // fetched name under userName in the user file.
        await(() -> app.getSharedPreferences("myChannel", 0).contains("myChannel")
                && "张小南".equals(app.getSharedPreferences("user", 0).getString("userName", null)));
        // The channel request has to carry the stored user id.
        assertEquals("10001", server().lastRequest("loadCatalogsByUser.do").get("userId"));

        MainActivity main = follow(tapLastGuidePage(follow(welcome)));
        await(() -> tabs(main).size() == 7 && !shownNews(main).isEmpty());
        // The tabs now follow the user's own channel list, so the last two titles differ from the
        // default ones in the first test, and the sixth tab holds a web page instead of a news
        // list.
        assertEquals(Arrays.asList("头条", "直播", "南沙", "时政", "通知公告", "关于", "南沙号"), tabs(main));
        assertTrue(main.newsFragment.fragments.get(5) instanceof com.privinia.fragment.WebViewFragment);
        assertEquals("张小南", main.nameText.getText().toString());
    }

    /** The welcome advert as the main screen stores it from the server. */
    private static void storeAdvert() {
        // Every URL in the JSON points at the stub server, so the cover images and the link are
        // answered locally.
        String base = server().baseUrl();
        RuntimeEnvironment.getApplication().getSharedPreferences("advInfo", 0).edit().putString("advInfo",
                "{\"cover\":\"" + base + "images/adv_welcome.png\",\"cover_3\":\"" + base + "images/adv_welcome3.png\","
                        + "\"link\":\"" + base + "weixin/article.html?id=107\"}").commit();
    }

    /** Swipes the guide to its last page and taps it. */
    static GuideActivity tapLastGuidePage(GuideActivity guide) {
        // Jumps to the last page without animation (false), then idles 100 ms so the pager can lay
        // that page out.
        guide.viewPager.setCurrentItem(guide.viewPager.getAdapter().getCount() - 1, false);
        idleFor(100);
        // The pager also keeps neighbouring pages as children, so only the child whose left edge
        // equals the pager's scroll offset is the page on screen, and only that child gets the
        // click.
        for (int i = 0; i < guide.viewPager.getChildCount(); i++) {
            View page = guide.viewPager.getChildAt(i);
            if (page.getLeft() == guide.viewPager.getScrollX()) {
                page.performClick();
            }
        }
        return guide;
    }

    /** The titles of the channel tabs on the main screen. */
    static List<String> tabs(MainActivity main) {
        List<String> titles = new ArrayList<>();
        // The tab strip's first child is the row that holds one TextView per channel; the casts
        // rely on that layout.
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.tabs);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The news titles of the list on the channel page shown. */
    static List<String> shownNews(MainActivity main) {
        List<String> titles = new ArrayList<>();
        int current = main.newsFragment.viewPager.getCurrentItem();
        View page = main.newsFragment.fragments.get(current).getView();
        ListView list = page == null ? null : (ListView) page.findViewById(R.id.list_data);
        // Returns an empty list instead of failing while the page has no view or its list has no
        // header-wrapped adapter yet, so await can keep polling until data arrives.
        if (list == null || !(list.getAdapter() instanceof HeaderViewListAdapter)) {
            return titles;
        }
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The header wrapper also counts the pull header and footer as rows; reading the wrapped
        // adapter yields only news items.
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            titles.add(((NewsBo) adapter.getWrappedAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
