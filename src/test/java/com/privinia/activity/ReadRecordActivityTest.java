/*
 * Tests the reading history screen and its month calendar. One test records a read for today
 * through UseUtil.markNewsRead and inserts another row directly into the "readRecord" table for a
 * neighbouring day. It then checks the list, the day's count text, the marks on both day cells,
 * and that tapping the other day shows its read. The other test draws a standalone CalendarView
 * while reusing one cell view. A reused cell's look must come from its own day, not from the day
 * drawn before it.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gznsnews.privinia.R;
import com.privinia.utils.DBHelper;
import com.privinia.utils.OtherUtils;
import com.privinia.utils.UseUtil;
import com.privinia.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import model.DateBean;
import model.NewsBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class ReadRecordActivityTest extends ServerTestCase {

    /**
     * Returns the adapter index of the first cell whose getCount() is 0 and whose date formats as
     * day. A missing day fails the test instead of returning -1.
     */
    private static int cellOf(CalendarView month, String day) {
        for (int i = 0; i < month.getAdapter().getCount(); i++) {
            DateBean bean = (DateBean) month.getAdapter().getItem(i);
            if (bean.getCount() == 0 && OtherUtils.formatDate(bean.getDate()).equals(day)) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    @Test
    public void calendarMarksReadDaysAndADayShowsItsReads() {
        Context app = RuntimeEnvironment.getApplication();
        NewsBo today = new NewsBo();
        today.setId(103);
        today.setTitle("南沙港区四期全自动化码头吞吐量稳步增长");
        UseUtil.markNewsRead(today, app);
        Calendar other = Calendar.getInstance();
        // Moves one day back, except on the first of the month, where it moves forward. This keeps
        // otherDay in the current month and on the calendar's first page: on the 15th it is the
        // 14th, and on the 1st it is the 2nd.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
        String otherDay = new SimpleDateFormat("yyyy-MM-dd").format(other.getTime());
        ContentValues earlier = new ContentValues();
        earlier.put("id", 202);
        earlier.put("title", "南沙湿地公园迎来候鸟越冬季");
        earlier.put("readtime", otherDay);
        earlier.put("type", 0);
        earlier.put("userId", "-1");
        new DBHelper(app).insert("readRecord", earlier);

        ReadRecordActivity history = Robolectric.buildActivity(ReadRecordActivity.class,
                new Intent(app, ReadRecordActivity.class)).setup().get();
        ListView list = (ListView) history.findViewById(R.id.view_content);
        // The list holds both records, while the count text counts only today's one.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("您当天阅读了1条新闻", ((TextView) history.findViewById(R.id.text_readcount)).getText().toString());

        // Gives the calendar pager time to create its first month page before getChildAt(0) reads
        // it.
        idleFor(1000);
        CalendarView month = (CalendarView) ((android.support.v4.view.ViewPager) history.findViewById(R.id.vp_calender)).getChildAt(0);
        String todayText = OtherUtils.formatDate(Calendar.getInstance().getTime());
        // Both read days are marked, one stored through markNewsRead and one inserted directly.
        assertTrue(((DateBean) month.getAdapter().getItem(cellOf(month, todayText))).isVisible());
        assertTrue(((DateBean) month.getAdapter().getItem(cellOf(month, otherDay))).isVisible());

        int cell = cellOf(month, otherDay);
        // After the tap the count still reads 1, because otherDay also has exactly one read. Row 1
        // of the list then shows that day's title.
        month.performItemClick(null, cell, cell);
        assertEquals("您当天阅读了1条新闻", ((TextView) history.findViewById(R.id.text_readcount)).getText().toString());
        assertEquals("南沙湿地公园迎来候鸟越冬季",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void aReusedDayCellShowsItsOwnDay() {
        // January 2020 starts on a Wednesday: cells 0 to 2 are the last days of December.
        CalendarView month = new CalendarView(RuntimeEnvironment.getApplication(), 0, 2020, 0);
        month.setEventDays(Arrays.asList("2020-01-15"));
        View cell = month.getAdapter().getView(0, null, month);
        // Cell 0 is drawn first, and its view is then reused for cell 17. With three December
        // cells in front, cell 17 is 15 January, the event day, so the date must be visible and
        // enabled and the point must show.
        cell = month.getAdapter().getView(17, cell, month);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tx_date).getVisibility());
        assertTrue(cell.findViewById(R.id.tx_date).isEnabled());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.imv_point).getVisibility());

        // Cell 18 is 16 January, which has no event, so the reused view must drop the point's
        // drawable.
        cell = month.getAdapter().getView(18, cell, month);
        assertNull(((ImageView) cell.findViewById(R.id.imv_point)).getDrawable());
    }
}
