/*
 * Drives the channel editor under Robolectric against the test server. The test signs in, opens
 * the editor from the news fragment, reorders the "my channels" grid with synthetic touches, adds
 * one channel from the "more" list and removes another. It then checks what back sends to the
 * server and that the main screen's tabs are rebuilt. The helpers turn both the grid and the tabs
 * into plain name lists so they can be compared directly. The tap helpers search only child views
 * already laid out, so the grids must have been measured before they run.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.gznsnews.privinia.R;
import com.privinia.view.DragGridView;

import java.util.ArrayList;
import java.util.List;

import model.ChannelBo;

import org.junit.Test;

import testsupport.ServerTestCase;

public class ChannelActivityTest extends ServerTestCase {

    /** The names the "my channels" grid draws, in order (its adapter draws its channel list). */
    public static List<String> mine(ChannelActivity channels) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's list through NewsScreens.field by field name, so the names come from
        // the model the grid draws rather than from the button text.
        List<ChannelBo> shown = NewsScreens.field(channels.myChannelList.getAdapter(), "channels");
        for (ChannelBo channel : shown) {
            names.add(channel.getName());
        }
        return names;
    }

    static List<String> tabs(MainActivity main) {
        List<String> names = new ArrayList<>();
        PagerAdapter adapter = main.newsFragment.viewPager.getAdapter();
        // getPageTitle returns a CharSequence, and toString makes the result comparable with what
        // mine returns.
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getPageTitle(i).toString());
        return names;
    }

    static ChannelActivity openChannels(MainActivity main) {
        main.newsFragment.getView().findViewById(R.id.img_channel).performClick();
        return follow(main);
    }

    /** Taps the "more channels" entry with this name. */
    public static void tapMore(ChannelActivity channels, String name) {
        for (int row = 0; row < channels.moreChannelList.getChildCount(); row++) {
            View rowView = channels.moreChannelList.getChildAt(row);
            // Each row of the more list has four slots, and a slot only counts while it is
            // VISIBLE. A row holding fewer than four channels therefore never matches on the text
            // of a hidden button.
            int[] slots = {R.id.layout_first, R.id.layout_second, R.id.layout_third, R.id.layout_fourth};
            int[] buttons = {R.id.btn_first, R.id.btn_second, R.id.btn_third, R.id.btn_fourth};
            for (int i = 0; i < 4; i++) {
                if (rowView.findViewById(slots[i]).getVisibility() == View.VISIBLE
                        && name.equals(((Button) rowView.findViewById(buttons[i])).getText().toString())) {
                    // The click goes to the slot's layout, not to its button, as in tapMine.
                    rowView.findViewById(slots[i]).performClick();
                    return;
                }
            }
        }
        // Reached when no visible slot in any laid-out row carries the name, for example after
        // that channel has already been moved to the grid.
        throw new AssertionError("no more channel " + name);
    }

    private static void tapMine(ChannelActivity channels, String name) {
        DragGridView grid = channels.myChannelList;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((Button) grid.getChildAt(i).findViewById(R.id.btn_item)).getText().toString())) {
                grid.getChildAt(i).findViewById(R.id.layout_item).performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + name);
    }

    private static void touch(View view, int action, View at) {
        // getLeft and getTop are relative to the parent, which is the grid, so this gives the
        // child's centre in grid coordinates. For example, left 200 and width 100 give x = 250.
        float x = at.getLeft() + at.getWidth() / 2f, y = at.getTop() + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, with no meta state. The event is
        // recycled after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void channelsAreDraggedAddedAndRemovedAndBackRebuildsTheNewsTabs() {
        signIn("10002", "13800000002", "李沙沙");
        MainActivity main = startMain();
        assertEquals("[头条, 直播, 南沙, 时政, 通知公告, 民生, 文体]", tabs(main).toString());
        ChannelActivity channels = openChannels(main);
        idleFor(100);
        assertEquals(tabs(main), mine(channels));

        // drag 文体 onto 时政's place
        DragGridView grid = channels.myChannelList;
        // Seven children with a non-zero width show that layout has happened. Before that, every
        // child's centre would be the grid's origin, and the drag would land nowhere useful.
        await(() -> grid.getChildCount() == 7 && grid.getChildAt(6).getWidth() > 0);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(6));
        // dragImageView becomes non-null only once the grid has taken the down event as the start
        // of a drag, so the move must wait for it.
        await(() -> grid.dragImageView != null);
        // Moving and releasing over child 3 drops 文体 at index 3. 时政, 通知公告 and 民生 each shift one
        // place right, as the next assertion shows.
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(3));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(3));
        assertEquals("[头条, 直播, 南沙, 文体, 时政, 通知公告, 民生]", mine(channels).toString());

        tapMore(channels, "南沙号");
        // Adding takes the list from 7 to 8, and removing 民生 brings it back to 7. The idles give
        // the grid time to finish before the next tap.
        await(() -> mine(channels).size() == 8);
        idleFor(300);
        tapMine(channels, "民生");
        await(() -> mine(channels).size() == 7);
        idleFor(300);
        // the first channel and the pinned ones stay
        tapMine(channels, "头条");
        tapMine(channels, "南沙");
        idleFor(500);
        // 南沙号 ends up last. The taps on 头条 and 南沙 left the list at seven.
        assertEquals("[头条, 直播, 南沙, 文体, 时政, 通知公告, 南沙号]", mine(channels).toString());

        channels.onBackPressed();
        // Only back posts the new order, so the test waits for that request before reading it.
        await(() -> server().lastRequest("todoPostMyCatalogs.do") != null);
        // Seven comma-joined values go to the server, one for each channel kept.
        assertEquals("1,8,2,6,3,4,9", server().lastRequest("todoPostMyCatalogs.do").get("catalogs"));
        // The result is RESULT_CANCELED with no data, yet the tabs still come out in the edited
        // order.
        shadowOf(main).receiveResult(channels.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("[头条, 直播, 南沙, 文体, 时政, 通知公告, 南沙号]", tabs(main).toString());
    }
}
