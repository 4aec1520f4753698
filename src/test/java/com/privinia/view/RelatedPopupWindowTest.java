/*
 * Checks the related-news popup of the first news page. Tapping the subtitle of article 103's row
 * opens the popup held by the page's list adapter. The popup lists titles of other articles that
 * share a keyword with 103, and picking one starts NewsContentActivity with that article in its
 * "bundle" extra. Tapping article 108, which has no keyword partners, shows a hint in the same
 * popup instead of the list. The articles come from the stub back end that ServerTestCase starts.
 */
package com.privinia.view;

import static com.privinia.activity.NewsScreens.field;
import static com.privinia.activity.NewsScreens.nextStarted;
import static com.privinia.activity.NewsScreens.page;
import static com.privinia.activity.NewsScreens.positionOf;
import static com.privinia.activity.NewsScreens.rows;
import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gznsnews.privinia.R;
import com.privinia.activity.MainActivity;
import com.privinia.activity.NewsContentActivity;

import model.NewsBo;

import org.junit.Test;

import testsupport.ServerTestCase;

public class RelatedPopupWindowTest extends ServerTestCase {

    @Test
    public void subtitleTapListsRelatedNewsThatOpen() {
        MainActivity main = startMain();
        ListView list = rows(page(main, 0));
        int position = positionOf(list, 103);
        // getView with a null convertView builds a fresh row with its listeners bound as the
        // adapter binds them, so the subtitle can be clicked without the list being laid out.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.layout_subtitle).performClick();
        // The popup is reached through the fields named newsListAdapter and relatedPopup, so the
        // test depends on those names.
        RelatedPopupWindow popup = field(field(page(main, 0), "newsListAdapter"), "relatedPopup");
        assertTrue(popup.isShowing());
        ListView related = (ListView) popup.getContentView().findViewById(R.id.related_news_list);
        // The related list becomes visible only after the related articles arrive, and await runs
        // the main looper until then, so the adapter is read only once it is filled.
        await(() -> related.getVisibility() == View.VISIBLE);
        // the articles sharing a keyword (港口, 自贸区) with it: 101 is one, 103 itself is not listed
        int found = -1;
        for (int i = 0; i < related.getAdapter().getCount(); i++) {
            // The adapter's items are plain title strings, so articles are matched by title: this
            // one is article 101, and the asserted-absent title is 103 itself.
            if ("南沙自贸区新一批改革创新成果发布".equals(related.getAdapter().getItem(i))) found = i;
            assertNotEquals("南沙港区四期全自动化码头吞吐量稳步增长", related.getAdapter().getItem(i));
        }
        assertTrue(found >= 0);
        // A null view is enough here, because the item is picked by its position, which also
        // serves as the id.
        related.performItemClick(null, found, found);
        Intent item = nextStarted(main);
        assertEquals(NewsContentActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(101, ((NewsBo) item.getBundleExtra("bundle").getSerializable("news")).getId());

        // 108 shares its keywords with no other article: nothing related
        View other = list.getAdapter().getView(positionOf(list, 108), null, list);
        // The second tap reuses the same popup object, so the hint and list views looked up
        // earlier are the ones it updates.
        other.findViewById(R.id.layout_subtitle).performClick();
        View hint = popup.getContentView().findViewById(R.id.related_news_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, related.getVisibility());
    }
}
