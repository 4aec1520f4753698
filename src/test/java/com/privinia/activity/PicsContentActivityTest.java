/*
 * Covers the picture gallery screen. It is opened either from a row on the main screen's first
 * page, or directly with only an id and type, as an article link would open it. The tests check
 * the title, the "n/total" counter and each picture's memo as the pager moves. They also check the
 * extra last page of keyword recommendations and what it opens, the keyword sent for
 * recommendations, and the fallback when there is no keyword. The rest cover the loading and
 * reload views on a failed load, saving a picture by long press, and sharing the gallery link. One
 * test edits the server's "news" data and restores it with reset in a finally block.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.awaitToast;
import static com.privinia.activity.NewsScreens.nextStarted;
import static com.privinia.activity.NewsScreens.page;
import static com.privinia.activity.NewsScreens.startMain;
import static com.privinia.activity.NewsScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.gznsnews.privinia.R;
import com.privinia.fragment.PicsRecommendFragment;

import java.io.File;

import model.NewsBo;

import org.junit.Test;

import testsupport.ServerTestCase;

public class PicsContentActivityTest extends ServerTestCase {

    private PicsContentActivity openGallery() {
        MainActivity main = startMain();
        tapRow(page(main, 0), 104);
        PicsContentActivity gallery = follow(main);
        // Waits until the activity holds a recommendFragment, which the tests opening the gallery
        // this way rely on.
        await(() -> gallery.recommendFragment != null);
        return gallery;
    }

    private String text(PicsContentActivity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    @Test
    public void picturesShowMemoAndCounterThenTheRecommendations() {
        PicsContentActivity gallery = openGallery();
        assertEquals("图集｜蕉门河畔的夏夜", text(gallery, R.id.text_title));
        // Three pictures give a 1-based counter out of 3. The pager still has a fourth page, index
        // 3, for recommendations, and the counter does not count it.
        assertEquals("1/3", text(gallery, R.id.text_count));

        gallery.pagerView.setCurrentItem(1);
        assertEquals("2/3", text(gallery, R.id.text_count));
        assertEquals("散步的居民", text(gallery, R.id.text_memo));

        // the last page holds the other galleries sharing a keyword, and opens them
        gallery.pagerView.setCurrentItem(3);
        // On the recommendation page, the picture text block is hidden.
        assertEquals(View.GONE, gallery.findViewById(R.id.layout_picContext).getVisibility());
        Fragment last = gallery.fragments.get(3);
        assertTrue(last instanceof PicsRecommendFragment);
        assertEquals("图集｜万顷沙的稻田", ((TextView) last.getView().findViewById(R.id.text_second)).getText().toString());
        last.getView().findViewById(R.id.layout_second).performClick();
        Intent other = nextStarted(gallery);
        assertEquals(PicsContentActivity.class.getName(), other.getComponent().getClassName());
        // The recommendation opens the same activity type again, for the other gallery, id 203.
        assertEquals(203, ((NewsBo) other.getBundleExtra("bundle").getSerializable("news")).getId());
    }

    /** The gallery screen opened by an article's link, which gives the gallery's id and type only. */
    private static PicsContentActivity openLinked(int id) {
        NewsBo linked = new NewsBo();
        linked.setId(id);
        // Only id and type are set, so everything the screen shows must come from its own load.
        linked.setType(1);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("news", linked);
        return org.robolectric.Robolectric.buildActivity(PicsContentActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PicsContentActivity.class).putExtra("bundle", bundle)).setup().get();
    }

    @Test
    public void galleryOpenedByAnArticleLinkGetsItsRecommendationsToo() {
        PicsContentActivity gallery = openLinked(104);
        await(() -> gallery.recommendFragment != null);
        // The whole keyword string, commas included, goes out as one request value.
        assertEquals("图集,蕉门河", server().lastRequest("loadContextByKeyword.do").get("keyword"));
    }

    @Test
    public void withoutRecommendationsTheLastPictureShowsItsMemo() {
        // Blanks the keyword of item 104 in the server's shared data, so there is nothing to
        // recommend by. The finally block resets the server so later tests see the original data.
        for (JsonElement n : data("news")) {
            if (n.getAsJsonObject().get("id").getAsInt() == 104) n.getAsJsonObject().addProperty("keyword", "");
        }
        try {
            PicsContentActivity gallery = openLinked(104);
            await(() -> gallery.pagerAdapter != null);
            // Extra idle time lets a late recommendation arrive if one were coming, which makes
            // the null check below meaningful.
            idleFor(500);
            assertNull(gallery.recommendFragment);
            // With no recommendation page, index 2 is the last page and shows the third picture's
            // counter and memo.
            gallery.pagerView.setCurrentItem(2);
            assertEquals("3/3", text(gallery, R.id.text_count));
            assertEquals("夜色中的蕉门公园", text(gallery, R.id.text_memo));
        } finally {
            server().reset();
        }
    }

    @Test
    public void loadingShowsUntilTheRetryAnswers() {
        // Id 9999 is expected to have no gallery on the server, so the load fails and the reload
        // view appears instead of the loading view.
        PicsContentActivity gallery = openLinked(9999);
        View reload = gallery.findViewById(R.id.layout_reloading);
        await(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gallery.findViewById(R.id.layout_loading).getVisibility());
        // The loading view shows as soon as reload is tapped. The retry fails the same way, so the
        // reload view returns and loading hides again.
        reload.performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.layout_loading).getVisibility());
        await(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gallery.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void longPressSavesThePicture() {
        PicsContentActivity gallery = openGallery();
        View picture = gallery.fragments.get(0).getView().findViewById(R.id.img_pic);
        picture.performLongClick();
        // Reads the first picture fragment's savePopup field to check that the long press opened
        // it.
        PopupWindow popup = NewsScreens.field(gallery.fragments.get(0), "savePopup");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_saveimage).performClick();
        awaitToast("图片保存成功");
        // the folder is fixed when the class loads (in an earlier test's storage, under Robolectric)
        String folder = NewsScreens.field(gallery.fragments.get(0), "tempPicDir");
        assertTrue(folder.endsWith("/tempPic/"));
        assertTrue(new File(folder, "g104a.png").isFile());
    }

    @Test
    public void shareSendsTheGalleryLink() {
        PicsContentActivity gallery = openGallery();
        gallery.findViewById(R.id.ibtn_share).performClick();
        // The started intent wraps the actual send intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent send = nextStarted(gallery).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("图集｜蕉门河畔的夏夜", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // endsWith allows other text before the link, which is built from the test server's base
        // URL and the gallery id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server().baseUrl() + "weixin/article.html?id=104"));
    }
}
