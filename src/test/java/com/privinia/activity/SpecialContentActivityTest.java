/*
 * Opens a topic from row 105 on the first news page and checks its header, its group grid and its
 * list, which mixes group headers with item rows. Tapping a grid group scrolls to that group's
 * header row. Tapping an item row opens the news item screen. Tapping the top bar reloads the
 * topic through "loadSpecialContextById.do" with its id.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.nextStarted;
import static com.privinia.activity.NewsScreens.page;
import static com.privinia.activity.NewsScreens.startMain;
import static com.privinia.activity.NewsScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import model.NewsBo;

import org.junit.Test;

import testsupport.ServerTestCase;

public class SpecialContentActivityTest extends ServerTestCase {

    private SpecialContentActivity openTopic() {
        MainActivity main = startMain();
        tapRow(page(main, 0), 105);
        SpecialContentActivity topic = follow(main);
        // The topic loads after the screen opens, so openTopic waits for rows before any test
        // reads them.
        await(() -> topic.specialList.getAdapter().getCount() > 0);
        return topic;
    }

    @Test
    public void topicShowsHeaderGroupsAndRowsThatOpenTheirItems() {
        SpecialContentActivity topic = openTopic();
        assertEquals("专题｜南沙新区十周年", topic.topTitle.getText().toString());
        assertEquals("回望十年发展历程。", topic.topBrief.getText().toString());
        assertEquals(2, topic.topGrid.getAdapter().getCount());
        assertEquals("发展成果", topic.topGrid.getAdapter().getItem(1));
        // rows: 最新动态, 101, 103, 发展成果, 108, 302
        assertEquals(6, topic.specialList.getAdapter().getCount());
        // This idle gives the list time to lay out its children, since the scroll check below
        // reads child views by position.
        idleFor(100);

        topic.topGrid.performItemClick(topic.topGrid.getChildAt(1), 1, 1);
        // Grid index 1 is the second group, whose header is list row 3. The expected target is
        // that child's Y plus the list's own Y. It must be positive so that a zero default cannot
        // pass.
        int groupRow = (int) (topic.specialList.getChildAt(3).getY() + topic.specialList.getY());
        assertTrue(groupRow > 0);
        assertEquals(groupRow, topic.scrollTarget);

        // Child 4 is the first item under the second group, which is id 108.
        topic.specialList.getChildAt(4).performClick();
        Intent item = nextStarted(topic);
        assertEquals(NewsContentActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(108, ((NewsBo) item.getBundleExtra("bundle").getSerializable("news")).getId());
    }

    @Test
    public void topBarTapReloadsTheTopic() {
        SpecialContentActivity topic = openTopic();
        // Blanking the title first means the await can only pass once the reload has written it
        // again.
        topic.topTitle.setText("");
        topic.findViewById(R.id.layout_top_bar).performClick();
        // the spinner turns until the answer is in
        assertTrue(topic.refreshLayout.isRefreshing());
        await(() -> "专题｜南沙新区十周年".equals(topic.topTitle.getText().toString()));
        assertFalse(topic.refreshLayout.isRefreshing());
        assertEquals("105", server().lastRequest("loadSpecialContextById.do").get("cntxId"));
    }
}
