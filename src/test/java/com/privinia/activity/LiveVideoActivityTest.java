/*
 * Tests the live video screen started with a LiveBo fetched through AppActionImpl from live
 * channel 8, as the app does. The player's private fields ("playing", "liveUrl", "overlay",
 * "videoUri") are read by reflection. The tests cover the mobile-data consent dialog, replays and
 * the pause advert, a detail lacking both, adverts wrapping around after a reload, switching to a
 * replay and back, a comment reply with its login gate, a room closed to comments, the goods tab
 * and its absence, and sharing. detail lets a test change the server's data in place, and close
 * destroys the activity and resets the server after each test.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import action.CallbackListener;
import action.impl.AppActionImpl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gznsnews.privinia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.GoodsBo;
import model.LiveBo;
import model.LiveReplayBo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifImageView;
import testsupport.ServerTestCase;

public class LiveVideoActivityTest extends ServerTestCase {

    private ActivityController<LiveVideoActivity> controller;

    /** A live of the live channel (8) as the app's live list gives it. */
    public static LiveBo live(int id) {
        List<LiveBo> lives = new ArrayList<>();
        AppActionImpl.getInstance(RuntimeEnvironment.getApplication(), server().baseUrl())
                .listLives(8, 20, 1, new CallbackListener<List<LiveBo>>() {
                    @Override
                    public void onSuccess(List<LiveBo> data) {
                        lives.addAll(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
        await(() -> !lives.isEmpty());
        for (LiveBo live : lives) {
            if (live.getId() == id) return live;
        }
        throw new AssertionError("no live " + id);
    }

    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as active. Tests that skip this get the consent dialog
        // before playback.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A private field of the player stand-in (it has no getters). */
    public static Object player(View view, String name) throws Exception {
        // getDeclaredField only looks at the view's own class, so a field declared on a superclass
        // would not be found.
        Field f = view.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(view);
    }

    /** Starts the live screen as LiveListFragment does for a tapped live. */
    private LiveVideoActivity start(int id) {
        controller = Robolectric.buildActivity(LiveVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivity.class).putExtra("liveBo", live(id))).setup();
        // The idle gives the live's detail request time to start before the test reads the
        // activity.
        idleFor(100);
        return controller.get();
    }

    /** A live's detail in the server's data, to change as its back office would (reset after each test). */
    private static JsonObject detail(String liveId) {
        // Changes to this object alter what the server returns until close calls reset.
        return db().getAsJsonObject("liveDetails").getAsJsonObject(liveId);
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        server().reset();
    }

    @Test
    public void offWifiThePlayerWaitsForConsent() throws Exception {
        LiveVideoActivity activity = start(81);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without Wi-Fi, the player stays stopped until the dialog's positive button is pressed.
        assertEquals(false, player(activity.liveVideo, "playing"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(true, player(activity.liveVideo, "playing"));
        // The live URL the player receives is the server's base URL.
        assertEquals("http://127.0.0.1:18080/", player(activity.liveVideo, "liveUrl"));
    }

    @Test
    public void detailShowsReplaysAndAPauseAdvert() throws Exception {
        onWifi();
        LiveVideoActivity activity = start(81);
        assertEquals(true, player(activity.liveVideo, "playing"));
        await(() -> activity.mReplayAdapter.getCount() == 2);
        assertEquals(View.VISIBLE, activity.mReplayLayout.getVisibility());
        assertEquals("开幕式上半场", ((LiveReplayBo) activity.mReplayAdapter.getItem(0)).getLiveName());

        // Pausing shows the first pause advert as a GifImageView. Its click opens
        // SZBWebViewActivity with the advert's link as "url".
        activity.liveVideo.pause();
        View advert = (View) player(activity.liveVideo, "overlay");
        assertTrue(advert instanceof GifImageView);
        advert.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/weixin/article.html?id=107", link.getStringExtra("url"));
    }

    @Test
    public void aDetailWithoutReplayOrPauseAdvertListsShowsNeither() throws Exception {
        // Both lists are removed from detail 83 before the screen starts, so the detail arrives
        // without them.
        detail("83").remove("lives");
        detail("83").remove("stopAdvs");
        onWifi();
        LiveVideoActivity activity = start(83);
        // Waits for the detail, because before it arrives a count of 0 would hold anyway.
        await(() -> activity.mLiveDetail != null);
        assertEquals(0, activity.mReplayAdapter.getCount());
        activity.liveVideo.pause();
        // With no adverts in the detail, pausing sets no overlay.
        assertEquals(null, player(activity.liveVideo, "overlay"));
    }

    @Test
    public void pauseAdvertsWrapAroundWhenAReloadBringsFewer() throws Exception {
        // Live 81's advert list gains a second entry, so its links are 107 and then 108.
        JsonArray adverts = detail("81").getAsJsonArray("stopAdvs");
        JsonObject second = new JsonObject();
        second.addProperty("cover", server().baseUrl() + "images/adv_pause.png");
        second.addProperty("link", server().baseUrl() + "weixin/article.html?id=108");
        adverts.add(second);
        onWifi();
        LiveVideoActivity activity = start(81);
        await(() -> activity.pauseAdvList.size() == 2);
        activity.liveVideo.pause();
        activity.liveVideo.start();
        idleFor(100);
        // Pause, start, then pause again: the second pause shows the second advert, which the
        // click below shows is 108.
        activity.liveVideo.pause();
        View shown = (View) player(activity.liveVideo, "overlay");

        // the second advert is dropped, then the stream stops and the detail is fetched again
        adverts.remove(1);
        activity.liveVideo.stopPlayback();
        // stopPlayback makes the screen fetch the detail again, and the list shrinks to the one
        // advert left.
        await(() -> activity.pauseAdvList.size() == 1);
        // The overlay taken before the reload still opens 108.
        shown.performClick();
        assertEquals(server().baseUrl() + "weixin/article.html?id=108", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        activity.liveVideo.start();
        idleFor(100);
        ((View) player(activity.liveVideo, "overlay")).performClick();
        assertEquals(server().baseUrl() + "weixin/article.html?id=107", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aReplayRowPlaysThatReplayAndTheLiveRowGoesBack() throws Exception {
        onWifi();
        LiveVideoActivity activity = start(81);
        await(() -> activity.mReplayAdapter.getCount() == 2);

        // Position 1 with no view picks the second replay row.
        activity.mReplayListView.performItemClick(null, 1, 1);
        await(() -> activity.isReplaying);
        // The replay's room and live ids go to playAddress.action, and the player then gets
        // hls/<room>/<live>.m3u8 from the server as its video URI.
        Map<String, String> asked = server().lastRequest("api/liveTask/playAddress.action");
        assertEquals("9081", asked.get("roomID"));
        assertEquals("7002", asked.get("liveID"));
        idleFor(100);
        assertEquals(Uri.parse("http://127.0.0.1:18080/hls/9081/7002.m3u8"), player(activity.liveVideo, "videoUri"));
        assertEquals(true, player(activity.liveVideo, "playing"));
        // While a replay plays, row 0 becomes a "当前直播" entry that leads back to the live.
        assertEquals("当前直播", ((LiveReplayBo) activity.mReplayAdapter.getItem(0)).getLiveName());

        // Tapping row 0 leaves replay mode, gives the player the live URL again and restores the
        // two replay rows.
        activity.mReplayListView.performItemClick(null, 0, 0);
        idleFor(100);
        assertFalse(activity.isReplaying);
        assertEquals("http://127.0.0.1:18080/", player(activity.liveVideo, "liveUrl"));
        assertEquals(2, activity.mReplayAdapter.getCount());
    }

    @Test
    public void commentsListAReplyNeedsALoginThenReachesTheServer() {
        LiveVideoActivity activity = start(81);
        activity.findViewById(R.id.layout_commenttab).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list_livelist);
        await(() -> list.getAdapter().getCount() > 3);
        await(() -> activity.mLiveDetail != null);
        // the first comment's reply button opens the input
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("荔枝看起来好甜！", ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
        row.findViewById(R.id.btn_reply).performClick();
        assertEquals(View.VISIBLE, activity.commentHiddenLayout.getVisibility());
        activity.mCommentEdit.setText("确实很甜");
        activity.mCommentSendBtn.performClick();
        // With no user signed in, sending opens the login screen and posts nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn("10002", "13800000002", "李沙沙");
        // The reply button is pressed again after signing in, so the reply targets that comment
        // once more; parentId 1 and cntxId 81 are what the server receives.
        row.findViewById(R.id.btn_reply).performClick();
        activity.mCommentSendBtn.performClick();
        await(() -> activity.mCommentEdit.getText().length() == 0);
        Map<String, String> sent = server().lastRequest("todoAddRmcLiveComment.do");
        assertEquals("10002", sent.get("userId"));
        assertEquals("1", sent.get("parentId"));
        assertEquals("81", sent.get("cntxId"));
        // A row rebuilt from the adapter shows the new reply at the top of the comments.
        View top = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("确实很甜", ((TextView) top.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void aRoomClosedToCommentsOpensNoInput() {
        LiveVideoActivity activity = start(83);
        await(() -> activity.mLiveDetail != null);
        activity.commentBtn.performClick();
        // For live 83 the input stays GONE and a toast explains instead.
        assertEquals(View.GONE, activity.commentHiddenLayout.getVisibility());
        assertEquals("该房间暂时无法评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsTabShowsTheShopsGoodsForTheLive() {
        LiveVideoActivity activity = start(81);
        activity.findViewById(R.id.layout_goodstab).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list_livelist);
        // Real goods are the count minus headers and footers, so the wait needs exactly three.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        assertEquals("南沙糯米糍荔枝 5斤装", ((GoodsBo) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
        Map<String, String> asked = server().lastRequest("shop/goods.do");
        assertEquals("81", asked.get("room"));
        // The goods request carries the live's room, 81, and a keyword.
        assertEquals("荔枝", asked.get("keyword"));
    }

    @Test
    public void aLiveThatSellsNothingHasNoGoodsTab() {
        // Live 82 sells nothing, so its goods tab is GONE rather than shown empty.
        assertEquals(View.GONE, start(82).goodsTab.getVisibility());
    }

    @Test
    public void shareSendsTheLivesLink() {
        LiveVideoActivity activity = start(81);
        activity.shareBtn.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with the live's share page, built from the base URL and id 81.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1:18080/weixin/zhibo.html?id=81"));
    }
}
