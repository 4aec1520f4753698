/*
 * Tests of the radio player bar that the voice button in MainActivity shows. Tapping a row or
 * banner plays that item with a "正在播放：" title, and the bar's controls pause and resume, switch
 * voice and brief/full text, step to the next or previous item, and exit. Playback runs through
 * the banners and then the rows. When the full text is chosen, it is fetched with
 * loadAticleWordById.do and stored per item id in the "newsContent" preferences. The helpers read
 * views inside player.getView().
 */
package com.privinia.view;

import static com.privinia.activity.NewsScreens.awaitToast;
import static com.privinia.activity.NewsScreens.field;
import static com.privinia.activity.NewsScreens.page;
import static com.privinia.activity.NewsScreens.startMain;
import static com.privinia.activity.NewsScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gznsnews.privinia.R;
import com.privinia.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import testsupport.ServerTestCase;

public class NewsPlayerViewTest extends ServerTestCase {

    private static String shown(NewsPlayerView player, int id) {
        return ((TextView) player.getView().findViewById(id)).getText().toString();
    }

    private static void tap(NewsPlayerView player, int id) {
        player.getView().findViewById(id).performClick();
    }

    /**
     * This gives the resource id the play button's drawable was made from: ic_pause while playing,
     * ic_player while paused.
     */
    private static int icon(NewsPlayerView player) {
        return shadowOf(((ImageView) player.getView().findViewById(R.id.iv_player)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The main screen with the voice button tapped once, which shows the player.
     */
    private static MainActivity radioOn() {
        MainActivity main = startMain();
        main.findViewById(R.id.ibtn_voice).performClick();
        return main;
    }

    @Test
    public void rowPlaysItsBriefAndTheControlsAct() {
        MainActivity main = radioOn();
        NewsPlayerView player = field(main, "newsPlayer");
        assertEquals(View.VISIBLE, player.getView().getVisibility());

        tapRow(page(main, 0), 103);
        assertEquals("正在播放：南沙港区四期全自动化码头吞吐量稳步增长", shown(player, R.id.text_title));
        // a long title scrolls in its one line
        assertTrue(player.getView().findViewById(R.id.text_title) instanceof MarqueeTextView);
        // ic_pause shows once playback has started.
        await(() -> icon(player) == R.mipmap.ic_pause);
        // the playing row's horn turns to "stop" through MainActivity's listener
        assertTrue((Boolean) field(field(page(main, 0), "newsListAdapter"), "playing"));

        // Each tap on the button toggles between pause and play.
        tap(player, R.id.iv_player);
        assertEquals(R.mipmap.ic_player, icon(player));
        tap(player, R.id.iv_player);
        assertEquals(R.mipmap.ic_pause, icon(player));

        // The voice switches to "男声" and the text to "全文"; full text is then requested for the
        // playing item, cntxId 103.
        tap(player, R.id.text_sex);
        assertEquals("男声", shown(player, R.id.text_sex));
        tap(player, R.id.text_type);
        assertEquals("全文", shown(player, R.id.text_type));
        await(() -> server().lastRequest("loadAticleWordById.do") != null);
        assertEquals("103", server().lastRequest("loadAticleWordById.do").get("cntxId"));

        // Next moves to the row after 103, and last moves back to it.
        tap(player, R.id.iv_next);
        assertEquals("正在播放：图集｜蕉门河畔的夏夜", shown(player, R.id.text_title));
        tap(player, R.id.iv_last);
        assertEquals("正在播放：南沙港区四期全自动化码头吞吐量稳步增长", shown(player, R.id.text_title));

        tap(player, R.id.iv_exit);
        assertEquals(View.GONE, player.getView().getVisibility());
        // Exit hides the bar and clears the activity's playerShowing flag.
        assertFalse(main.playerShowing);
    }

    @Test
    public void theNextItemFollowsWhenOneEnds() {
        MainActivity main = radioOn();
        NewsPlayerView player = field(main, "newsPlayer");
        tapRow(page(main, 0), 103);
        // When 103 finishes, the next row starts without a tap.
        await(() -> shown(player, R.id.text_title).equals("正在播放：图集｜蕉门河畔的夏夜"));
    }

    @Test
    public void bannerPlaybackMovesOnToTheRows() {
        MainActivity main = radioOn();
        NewsPlayerView player = field(main, "newsPlayer");
        java.util.List<ImageView> banners = field(page(main, 0), "bannerViews");
        banners.get(0).performClick();
        // Banner 0 plays first, next goes to the second banner, then to the first row, 103.
        assertEquals("正在播放：南沙自贸区新一批改革创新成果发布", shown(player, R.id.text_title));
        tap(player, R.id.iv_next);
        assertEquals("正在播放：南沙大桥车流量创新高 交通部门发布出行提示", shown(player, R.id.text_title));
        tap(player, R.id.iv_next);
        assertEquals("正在播放：南沙港区四期全自动化码头吞吐量稳步增长", shown(player, R.id.text_title));

        // the pager's copy of the first banner (two banners are doubled) goes on to the second
        banners.get(2).performClick();
        tap(player, R.id.iv_next);
        assertEquals("正在播放：南沙大桥车流量创新高 交通部门发布出行提示", shown(player, R.id.text_title));
    }

    @Test
    public void bannerPlaybackEndsAfterTheLastBannerWhenNoRowsAreShown() {
        startMain();
        // The cached rows are cleared so that none show; the cached banners remain.
        RuntimeEnvironment.getApplication().getSharedPreferences("dataCache", 0).edit().clear().commit();
        StubServer.ensureStarted().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the cached banners show, and the request for fresh ones fails, so no rows follow
        await(() -> main.newsFragment.fragments != null && main.newsFragment.fragments.size() > 0
                && page(main, 0).getView() != null
                && ((View) field(page(main, 0), "reloadingLayout")).getVisibility() == View.VISIBLE);
        // The server is restarted only after the row request has failed.
        server();
        main.findViewById(R.id.ibtn_voice).performClick();
        NewsPlayerView player = field(main, "newsPlayer");
        java.util.List<ImageView> banners = field(page(main, 0), "bannerViews");
        // Banner 1 is the last banner, so next has nothing to go to: a toast says so and the title
        // goes back to its prompt.
        banners.get(1).performClick();
        tap(player, R.id.iv_next);
        awaitToast("已经是最后一条了");
        assertEquals("点击任意标题开始听新闻", shown(player, R.id.text_title));
    }

    @Test
    public void fullTextOfAnItemLeftBeforeItCameIsKeptUnderItsOwnId() {
        MainActivity main = radioOn();
        NewsPlayerView player = field(main, "newsPlayer");
        // Full text is chosen before the taps, so each tap fetches text for its own item.
        tap(player, R.id.text_type);
        tapRow(page(main, 0), 103);
        tapRow(page(main, 0), 104);
        SharedPreferences texts = main.getSharedPreferences("newsContent", 0);
        // the two answers may come in either order
        await(() -> !texts.getString("103", "").isEmpty() && !texts.getString("104", "").isEmpty());
        // Different texts show that 104's answer did not overwrite 103's entry.
        assertFalse(texts.getString("103", "").equals(texts.getString("104", "")));
        // the other cases read the server's last text request
        server().reset();
    }

    @Test
    public void exitRightAfterAnItemEndsStartsNothingMore() {
        MainActivity main = radioOn();
        NewsPlayerView player = field(main, "newsPlayer");
        tapRow(page(main, 0), 103);
        // The wait lasts until the player records 103 as played.
        await(() -> player.lastPlayedId == 103);
        // Anything started so far is cleared, so that only later starts count.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        tap(player, R.id.iv_exit);
        // A long idle time, so that any delayed follow-up would have run.
        idleFor(3000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void radioPlaysAgainAfterItWasTurnedOffAndOn() {
        MainActivity main = radioOn();
        NewsPlayerView player = field(main, "newsPlayer");
        // The radio is turned off and on again before playing.
        main.findViewById(R.id.ibtn_voice).performClick();
        main.findViewById(R.id.ibtn_voice).performClick();
        tapRow(page(main, 0), 103);
        await(() -> icon(player) == R.mipmap.ic_pause);
    }
}
