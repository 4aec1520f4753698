/*
 * Tests the government live screen's feed and comments fragments inside ListZhiBoActivity. Live 21
 * is fetched through the app's own AppActionImpl, so the "gov" extra has the shape the app passes.
 * Paging is driven by calling the fragment's scroll listener directly and then letting requests
 * settle. The tests cover the title, the countdown reload, opening a photo, the comment login gate
 * and post, paging 60 items 20 at a time up to an empty fourth page, and refresh. close destroys
 * the activity and resets the server, so added data and recorded requests do not carry into the
 * next test.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import action.CallbackListener;
import action.impl.AppActionImpl;

import com.gznsnews.privinia.R;
import com.privinia.fragment.GovernmentZhiboCommentFragment;
import com.privinia.fragment.GovernmentZhiboFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.GovernmentZhiboBo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTestCase;

public class ListZhiBoActivityTest extends ServerTestCase {

    /**
     * Kept in a field so close can destroy the activity even when a test fails part way.
     */
    private ActivityController<ListZhiBoActivity> controller;

    /** The government live 21 as the app's live list gives it. */
    static GovernmentZhiboBo governmentLive() {
        List<GovernmentZhiboBo> lives = new ArrayList<>();
        // The callback fills lives on its own schedule. A failure adds nothing, so the await below
        // never sees the list filled.
        AppActionImpl.getInstance(RuntimeEnvironment.getApplication(), server().baseUrl())
                .listGovernmentZhiboByPage(1, 20, new CallbackListener<List<GovernmentZhiboBo>>() {
                    @Override
                    public void onSuccess(List<GovernmentZhiboBo> data) {
                        lives.addAll(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
        await(() -> !lives.isEmpty());
        for (GovernmentZhiboBo live : lives) {
            if ("21".equals(live.getId())) return live;
        }
        // Live 21 was not in the first page of 20.
        throw new AssertionError("no live 21");
    }

    static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.list_data);
    }

    /** Lets the page's list come to rest at its end twice, as a fling there and a second touch would. */
    static void restAtTheEnd(Fragment page) {
        ListView list = list(page);
        // Selecting the last position brings the list's end into view, and the idle lets that
        // layout happen before the listener is told.
        list.setSelection(list.getCount() - 1);
        idleFor(100);
        for (int i = 0; i < 2; i++) {
            ((AbsListView.OnScrollListener) page).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /** Gives the requests sent time to reach the server and their answers time to be shown. */
    static void settle() {
        // Fifteen idles of 20 ms each, 300 ms in all.
        for (int i = 0; i < 15; i++) idleFor(20);
    }

    /** A page's 60 items come 20 at a time under one footer, a page asked for once, up to the empty fourth. */
    public static void pagesTo60(Fragment page, String path) {
        ListView list = list(page);
        // The 20 first items plus one footer give 21.
        await(() -> list.getCount() == 21);
        // shown goes 21, then 41, and each pass expects 20 more: 21 to 41, then 41 to 61. The loop
        // stops once shown reaches 61.
        for (int shown = 21; shown < 61; shown += 20) {
            // A local copy because the lambda below can only capture a variable that never
            // changes.
            int before = shown;
            restAtTheEnd(page);
            await(() -> list.getCount() > before);
            settle();
            // An exact count after settling shows that the two rests asked for one page, not two.
            assertEquals(shown + 20, list.getCount());
        }
        restAtTheEnd(page);
        // The empty fourth page removes the footer, leaving the 60 items.
        await(() -> list.getFooterViewsCount() == 0);
        // One more rest after the footer is gone. The last request must still be page "4", so no
        // fifth page was asked for.
        restAtTheEnd(page);
        settle();
        assertEquals("4", server().lastRequest(path).get("page"));
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        server().reset();
    }

    @Test
    public void feedRefreshesAndOpensPhotosCommentsNeedALogin() throws Exception {
        controller = Robolectric.buildActivity(ListZhiBoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListZhiBoActivity.class).putExtra("gov", governmentLive())).setup();
        ListZhiBoActivity activity = controller.get();
        // The title is the live's name, a line break, then its status.
        assertEquals("区政务服务中心开放日直播\n直播中", activity.titleText.getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        GovernmentZhiboFragment feed = (GovernmentZhiboFragment) pages.get(0);
        GovernmentZhiboCommentFragment comments = (GovernmentZhiboCommentFragment) pages.get(1);

        // the feed, newest first
        ListAdapter feedItems = list(feed).getAdapter();
        await(() -> feedItems.getCount() == 3);
        assertEquals("延时服务窗口工作日开放至晚上八点。", ((GovernmentZhiboBo) feedItems.getItem(0)).getComment());

        // when the 30 s countdown runs out, the feed is cleared and loaded again
        List<Integer> shown = new ArrayList<>();
        // The observer records the count at every change, so the clearing is seen as 0 before the
        // refill.
        feedItems.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.add(feedItems.getCount());
            }
        });
        java.lang.reflect.Field countdown = GovernmentZhiboFragment.class.getDeclaredField("countdown");
        countdown.setAccessible(true);
        // Setting the private countdown to 0 by reflection makes the reload happen without waiting
        // out the timer.
        countdown.setInt(feed, 0);
        await(() -> shown.size() > 0);
        // The first change recorded is the clear to 0, and the feed then fills back to 3.
        assertEquals(0, (int) shown.get(0));
        await(() -> feedItems.getCount() == 3);

        // a photo opens the image viewer at that photo
        ViewGroup row = (ViewGroup) feedItems.getView(1, null, list(feed));
        ViewGroup photos = (ViewGroup) row.findViewById(R.id.layout_photo);
        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(1, images.getIntExtra("param_current_position", -1));
        assertEquals("images/gf2b.png", images.getStringArrayListExtra("param_image_urls").get(1));

        // the comments tab lists the comments
        activity.findViewById(R.id.layout_government_zhibo_comment).performClick();
        assertEquals(1, activity.pagerView.getCurrentItem());
        ListAdapter commentItems = list(comments).getAdapter();
        await(() -> commentItems.getCount() == 2);
        assertEquals("周末也能办吗？", ((GovernmentZhiboBo) commentItems.getItem(0)).getComment());

        // posting with no user opens the login screen
        EditText input = (EditText) comments.getView().findViewById(R.id.edt_comment);
        // text_comment opens the input; with no user signed in, send starts LoginActivity instead
        // of posting.
        comments.getView().findViewById(R.id.text_comment).performClick();
        input.setText("几点下班？");
        comments.getView().findViewById(R.id.text_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a signed-in user's comment reaches the server
        signIn("10001", "13800000001", "张小南");
        // The typed text is still in the input after the login redirect, so sending again posts
        // it. The input is cleared only once the post succeeds.
        comments.getView().findViewById(R.id.text_send).performClick();
        await(() -> input.getText().length() == 0);
        Map<String, String> sent = server().lastRequest("todoAddLiveComment.do");
        assertEquals("13800000001", sent.get("phone"));
        assertEquals("21", sent.get("liveId"));
        assertEquals("几点下班？", sent.get("comment"));
        assertEquals(activity.getString(R.string.text_comment_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedAndCommentsPageOnceAtATimeAndStopAtTheEnd() throws Exception {
        // 57 copies join the three feed entries and 58 join the two comment entries seen in the
        // first test, making 60 for each tab.
        addCopies("govFeed", "id", 57, f -> "1".equals(f.get("liveType").getAsString()));
        addCopies("govFeed", "id", 58, f -> "2".equals(f.get("liveType").getAsString()));
        controller = Robolectric.buildActivity(ListZhiBoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListZhiBoActivity.class).putExtra("gov", governmentLive())).setup();
        ListZhiBoActivity activity = controller.get();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // no timed reload of the feed while it is paged
        java.lang.reflect.Field countdown = GovernmentZhiboFragment.class.getDeclaredField("countdown");
        countdown.setAccessible(true);
        // 100000 keeps the countdown from reaching 0 during paging.
        countdown.setInt(pages.get(0), 100000);
        pagesTo60(pages.get(0), "loadLiveDetailByType.do");

        activity.findViewById(R.id.layout_government_zhibo_comment).performClick();
        GovernmentZhiboCommentFragment comments = (GovernmentZhiboCommentFragment) pages.get(1);
        // The comments tab pages through the same endpoint, so page numbers are read from the same
        // request path.
        pagesTo60(comments, "loadLiveDetailByType.do");
        // a pull from the top loads the first page again
        comments.onRefresh();
        // 21 again: the first page plus a footer, asked for as page "1".
        await(() -> list(comments).getCount() == 21);
        assertEquals("1", server().lastRequest("loadLiveDetailByType.do").get("page"));
    }
}
