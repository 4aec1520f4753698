/*
 * Checks the records UseUtil and DBHelper keep. Reading an item adds one reading record and greys
 * its row title; each opened item's comma-separated keywords are counted in the "keyword" table; a
 * failed APK download dismisses its progress dialog with a toast; and without a user, a favourite
 * is stored locally under userId "-1" and never sent to the server.
 */
package com.privinia.utils;

import static com.privinia.activity.NewsScreens.field;
import static com.privinia.activity.NewsScreens.loadArticlePage;
import static com.privinia.activity.NewsScreens.page;
import static com.privinia.activity.NewsScreens.positionOf;
import static com.privinia.activity.NewsScreens.rows;
import static com.privinia.activity.NewsScreens.startMain;
import static com.privinia.activity.NewsScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gznsnews.privinia.R;
import com.privinia.activity.MainActivity;
import com.privinia.activity.NewsContentActivity;

import java.io.File;
import java.util.List;

import model.NewsBo;
import model.ReadingLogBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTestCase;

/** The phone's own records behind the news screens: read items, favourites and keywords. */
public class UseUtilTest extends ServerTestCase {

    /**
     * The row view is built fresh from the adapter, so its colour reflects the current read
     * records.
     */
    private static int titleColour(ListView list, int newsId) {
        int position = positionOf(list, newsId);
        TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text_title);
        return title.getCurrentTextColor();
    }

    @Test
    public void anItemReadTwiceIsOneRecordAndItsRowTurnsGrey() {
        MainActivity main = startMain();
        ListView list = rows(page(main, 0));
        tapRow(page(main, 0), 103);
        // Opening the same item a second time must not add a second record.
        tapRow(page(main, 0), 103);
        List<ReadingLogBo> read = UseUtil.getReadRecords(main);
        assertEquals(1, read.size());
        assertEquals("103", read.get(0).getId());
        // The reading time is the date UseUtil.formatDate gives for now.
        assertEquals(UseUtil.formatDate(System.currentTimeMillis()), read.get(0).getReadingTime());
        // A read title is grey (#7e7e7e), while unread item 108 stays near-black (#0D0D0D).
        assertEquals(Color.parseColor("#7e7e7e"), titleColour(list, 103));
        assertEquals(Color.parseColor("#0D0D0D"), titleColour(list, 108));
    }

    @Test
    public void keywordsAreCountedAcrossTheItemsOpened() {
        MainActivity main = startMain();
        tapRow(page(main, 0), 103);
        List<ImageView> banners = field(page(main, 0), "bannerViews");
        banners.get(0).performClick();
        // 港口, 自贸区 (103) then 自贸区, 改革 (101): three words, 自贸区 twice
        assertEquals(3, UseUtil.getKeywordCount(main));
        assertEquals(2, new DBHelper(main).getKeywordNumber("keyword", "自贸区"));
        assertEquals(1, new DBHelper(main).getKeywordNumber("keyword", "改革"));
    }

    @Test
    public void keywordsAfterACommaAndASpaceAreCountedOnce() {
        // A plain Activity is enough for openNewsContent here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsBo news = new NewsBo();
        news.setId(103);
        // A space follows the comma; the two words must give a count of 2.
        news.setKeyword("港口, 自贸区");
        UseUtil.openNewsContent(activity, news);
        assertEquals(2, UseUtil.getKeywordCount(activity));
    }

    @Test
    public void failedUpdateDownloadClosesTheProgressAndSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getCacheDir(), "dayoo.apk");
        Handler main = new Handler(Looper.getMainLooper());
        // no server, then a server without the package
        for (String url : new String[]{"http://127.0.0.1:1/apk/app-release.apk", server().baseUrl() + "apk/none.apk"}) {
            ProgressDialog progress = new ProgressDialog(activity);
            UseUtil.downloadApk(apk, url, main, activity, progress);
            // The dialog shows at once, and the download result closes it later.
            assertTrue(progress.isShowing());
            await(() -> !progress.isShowing());
            assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            // The toast is cleared so that the second URL's check reads its own toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void withoutAUserAFavouriteStaysOnThePhone() {
        MainActivity main = startMain();
        tapRow(page(main, 0), 108);
        NewsContentActivity article = ServerTestCase.follow(main);
        loadArticlePage(article);
        article.findViewById(R.id.img_favorite).performClick();
        // With no user signed in, the favourite row is stored with userId "-1".
        Cursor row = new DBHelper(main).getReadableDatabase().rawQuery("select userId from favorite where id = ?", new String[]{"108"});
        assertTrue(row.moveToFirst());
        assertEquals("-1", row.getString(0));
        row.close();

        // A second tap removes the favourite again.
        article.findViewById(R.id.img_favorite).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(UseUtil.hasRecord("favorite", "108", main));
        // Time for any late request, then a check that no favourite was sent to the server.
        idleFor(300);
        assertNull(server().lastRequest("todoAddFavorite.do"));
    }
}
