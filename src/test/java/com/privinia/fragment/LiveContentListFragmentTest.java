/*
 * Tests the message and comment list on a live broadcast screen, against the stub server. start
 * builds LiveVideoActivity for live 81 and waits until the list holds the expected number of
 * messages. broadcast and busyLive add server data the way a back office would, so polls and later
 * pages find new rows. The controller field lets @After destroy the activity, which ends its
 * polling, before the server is reset. Failed loads are made by stopping the server and are
 * checked by the page counters staying where they were.
 */
package com.privinia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gznsnews.privinia.R;
import com.privinia.activity.LiveVideoActivity;
import com.privinia.activity.LiveVideoActivityTest;
import com.privinia.activity.SZBWebViewActivity;
import com.privinia.view.ImageBrowesDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.ServerTestCase;

public class LiveContentListFragmentTest extends ServerTestCase {

    /**
     * Kept so close can destroy the screen; a test that destroys the screen itself sets this to
     * null.
     */
    private ActivityController<LiveVideoActivity> controller;

    private LiveContentListFragment start() {
        return start(5);
    }

    /**
     * shown is how many messages the first load must bring; 5 is what live 81 has before busyLive
     * adds more.
     */
    private LiveContentListFragment start(int shown) {
        controller = Robolectric.buildActivity(LiveVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveVideoActivity.class).putExtra("liveBo", LiveVideoActivityTest.live(81))).setup();
        LiveContentListFragment messages = (LiveContentListFragment) controller.get().getFragmentManager().findFragmentById(R.id.layout_list);
        await(() -> messages.zhiboList.size() == shown);
        return messages;
    }

    /** The broadcaster posts a text message to live 81 (the server's data, as its back office would). */
    private static void broadcast(String id, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("liveId", "81");
        m.addProperty("type", 1);
        m.addProperty("writer", "主持人小南");
        m.addProperty("comment", text);
        // A current timestamp makes the message the newest one, so it lands at the head of the
        // newest-first list.
        m.addProperty("pubTime", System.currentTimeMillis());
        data("liveMessages").add(m);
    }

    /** 19 more messages and comments on live 81: 24 and 21 in all, more than a page of each. */
    private static void busyLive() {
        // Ids 10 to 28 are 19 messages, which with the 5 already there give 24.
        for (int i = 10; i < 29; i++) broadcast(String.valueOf(i), "现场消息" + i);
        addCopies("liveComments", "ucId", 19, c -> c.get("lmId").getAsInt() == 81);
    }

    @After
    public void close() throws Exception {
        // Destroying first stops the screen's timer, so no poll runs against a half-reset server.
        if (controller != null) controller.destroy();
        server().reset();
    }

    @Test
    public void messagesPollForNewOnesAndSortBothWays() throws Exception {
        LiveContentListFragment messages = start();
        LiveVideoActivity activity = controller.get();
        assertEquals("开幕式舞蹈视频", messages.zhiboList.get(0).getComment());

        // every 30 s the newest page is asked for; a message not shown yet brings the tip
        broadcast("9", "开幕式正式开始！");
        // Advancing the clock by 30 s triggers exactly one poll.
        idleFor(30000);
        View tip = activity.findViewById(R.id.layout_newmessage);
        await(() -> tip.getVisibility() == View.VISIBLE);
        // Tapping the tip reloads the list, which puts the new message on top and brings the count
        // to 6.
        tip.performClick();
        assertEquals("开幕式正式开始！", messages.zhiboList.get(0).getComment());
        assertEquals(6, messages.zhiboList.size());

        // the sort toggle asks for the oldest first
        TextView sort = (TextView) activity.findViewById(R.id.tv_reverse);
        sort.performClick();
        assertEquals("正序", sort.getText().toString());
        // The reload is confirmed first by its request carrying flag 0, then by the oldest message
        // at the top.
        await(() -> "0".equals(server().lastRequest("loadDetailContsLiveById.do").get("flag")));
        await(() -> "各位观众上午好，荔枝节开幕式即将开始！".equals(messages.zhiboList.get(0).getComment()));

        // the poll goes on after that reload, and ends with the screen
        broadcast("10", "荔枝采摘体验报名开始");
        idleFor(30000);
        await(() -> tip.getVisibility() == View.VISIBLE);
        // After the reset the request log starts empty; 40 s with the screen destroyed spans more
        // than one 30 s period, so an empty log shows the timer was removed with the screen.
        server().reset();
        controller.destroy();
        controller = null;
        for (int i = 0; i < 40; i++) idleFor(1000);
        assertNull(server().lastRequest("loadDetailContsLiveById.do"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        busyLive();
        // 20 is one full page of the 24 messages.
        LiveContentListFragment messages = start(20);
        View more = messages.listView.findViewById(R.id.xlistview_footer_hint_textview);
        StubServer.ensureStarted().stop();
        more.performClick();
        // The failed request leaves page at 1, so the retry asks for page 2.
        await(() -> messages.page == 1);
        busyLive();
        more.performClick();
        await(() -> messages.zhiboList.size() == 24);
        assertEquals("2", server().lastRequest("loadDetailContsLiveById.do").get("page"));

        // the same for the comments: 20 and their heading between the pull header and the footer
        controller.get().findViewById(R.id.layout_commenttab).performClick();
        // In the comments view, 20 comments plus the heading, the pull header and the footer give
        // 23 rows; the next page adds the 21st comment for 24.
        await(() -> messages.listView.getCount() == 23);
        StubServer.ensureStarted().stop();
        more.performClick();
        await(() -> messages.commentPage == 1);
        busyLive();
        more.performClick();
        await(() -> messages.listView.getCount() == 24);
        assertEquals("2", server().lastRequest("loadDetailCommentLiveById.do").get("page"));
    }

    @Test
    public void messageRowsOpenVideoCardPhotosAndTheCopyPopup() {
        LiveContentListFragment messages = start();
        LiveVideoActivity activity = controller.get();
        // rows: pull header, date, then 5 video, 4 reply, 3 card, 2 photos, 1 text
        messages.listView.performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(messages.popupWindow.isShowing());
        messages.listView.performItemClick(null, 2, 2);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), video.getComponent().getClassName());
        // The video row opens the web view on the player page, with the clip's address passed as
        // its src.
        assertEquals("http://127.0.0.1:18080//article/liveVideo.html?src=http://127.0.0.1:18080/video/9081/clip1.mp4", video.getStringExtra("url"));

        messages.listView.performItemClick(null, 4, 4);
        assertEquals("http://127.0.0.1:18080/weixin/article.html?id=101", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // The photo row is built directly from the adapter so that its second image can be
        // clicked; the click opens an image browser dialog.
        View photoRow = messages.listView.getAdapter().getView(5, null, messages.listView);
        photoRow.findViewById(R.id.iv_second).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageBrowesDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A text row opens the copy popup; its copy button puts the message on the clipboard,
        // closes the popup and shows a toast.
        messages.listView.performItemClick(null, 6, 6);
        assertTrue(messages.popupWindow.isShowing());
        messages.popupWindow.getContentView().findViewById(R.id.tv_copy).performClick();
        assertFalse(messages.popupWindow.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("各位观众上午好，荔枝节开幕式即将开始！", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
