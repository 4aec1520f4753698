/*
 * Follows a search started from the news tab's search button. A blank keyword sends nothing. A
 * real keyword reaches the server's "loadContextByTk.do" endpoint and fills the result list.
 * Tapping a result opens the news item screen with that item.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.nextStarted;
import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.gznsnews.privinia.R;

import model.NewsBo;

import org.junit.Test;

import testsupport.ServerTestCase;

public class SearchActivityTest extends ServerTestCase {

    @Test
    public void keywordBringsTheServersResultsAndOneOpensItsItem() {
        MainActivity main = startMain();
        main.newsFragment.getView().findViewById(R.id.ibtn_search).performClick();
        SearchActivity search = follow(main);

        ((EditText) search.findViewById(R.id.edt_keyword)).setText("  ");
        search.findViewById(R.id.text_search).performClick();
        idleFor(300);
        assertNull(server().lastRequest("loadContextByTk.do"));

        ((EditText) search.findViewById(R.id.edt_keyword)).setText("码头");
        search.findViewById(R.id.text_search).performClick();
        // Results arrive after the click returns, so the test waits for the adapter to fill before
        // reading the first item.
        await(() -> search.resultList.getAdapter().getCount() > 0);
        assertEquals("码头", server().lastRequest("loadContextByTk.do").get("keyword"));
        NewsBo first = (NewsBo) search.resultList.getAdapter().getItem(0);
        assertTrue(first.getTitle().contains("码头"));

        search.resultList.performItemClick(null, 0, 0);
        Intent item = nextStarted(search);
        assertEquals(NewsContentActivity.class.getName(), item.getComponent().getClassName());
        // The item travels as a NewsBo under "news" inside the "bundle" extra, and it is compared
        // by id.
        assertEquals(first.getId(), ((NewsBo) item.getBundleExtra("bundle").getSerializable("news")).getId());
    }
}
