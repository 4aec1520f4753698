/*
 * Drives the notice screen end to end against the test server. A tap on the notice ticker of the
 * main screen's fifth channel page opens NoticeActivity, and its list is awaited before any test
 * runs. The first test reads the parameters of the last "loadContextLibOfNotice.do" request to
 * check which dates each calendar action asks for: today on opening, a tapped day, and a whole
 * month from its page. The second test checks one list row's title and date, and checks that
 * tapping a row starts NewsContentActivity carrying the chosen item.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.field;
import static com.privinia.activity.NewsScreens.nextStarted;
import static com.privinia.activity.NewsScreens.page;
import static com.privinia.activity.NewsScreens.rows;
import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.gznsnews.privinia.R;
import com.privinia.fragment.NewsListFragment;
import com.privinia.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import model.DateBean;
import model.NewsBo;

import org.junit.Test;

import testsupport.ServerTestCase;

public class NoticeActivityTest extends ServerTestCase {

    /** Opens the notice channel's page and taps its notice ticker. */
    private NoticeActivity openNotices() {
        MainActivity main = startMain();
        // Index 4 is the fifth tab. The title check on the next line fails early if the channel
        // order changes, instead of tapping the wrong page's ticker.
        int noticePage = 4;
        assertEquals("通知公告", main.newsFragment.viewPager.getAdapter().getPageTitle(noticePage).toString());
        main.newsFragment.viewPager.setCurrentItem(noticePage);
        NewsListFragment notices = page(main, noticePage);
        // Waits until the page has a view and its list adapter holds more than three rows, so the
        // page's content has arrived before the ticker is tapped.
        await(() -> notices.getView() != null && rows(notices).getAdapter() != null && rows(notices).getAdapter().getCount() > 3);
        TextView ticker = field(notices, "noticeText");
        ticker.performClick();
        NoticeActivity activity = follow(main);
        // Returns only once the notice list has at least one row, so both tests can read rows
        // straight away.
        await(() -> activity.calendarListAdapter.getCount() > 0);
        return activity;
    }

    @Test
    public void todaysNoticesComeFirstAndADayOrMonthBringsItsOwn() {
        NoticeActivity notices = openNotices();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // On opening, the request starts at today's date in yyyy-MM-dd form.
        assertEquals(today, server().lastRequest("loadContextLibOfNotice.do").get("startDate"));
        assertEquals("当日公告1条", ((TextView) field(notices, "readCountText")).getText().toString());

        // a tap on another day of this month asks for that day
        CalendarView month = (CalendarView) ((java.util.List<?>) field(notices, "calendarViews")).get(0);
        String tapped = null;
        // Stops at the first cell whose getCount() is 0 and whose date is not today, and taps it.
        // If no cell qualifies, tapped stays null and the lambda below throws on wanted.equals.
        for (int i = 0; i < month.getAdapter().getCount() && tapped == null; i++) {
            DateBean day = (DateBean) month.getAdapter().getItem(i);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getDate());
            if (day.getCount() == 0 && !today.equals(date)) {
                tapped = date;
                month.performItemClick(null, i, i);
            }
        }
        // The lambda needs an effectively final copy, because tapped is reassigned inside the
        // loop.
        String wanted = tapped;
        await(() -> wanted.equals(server().lastRequest("loadContextLibOfNotice.do").get("startDate")));
        // A single day is asked for as a range whose start and end are the same date.
        assertEquals(wanted, server().lastRequest("loadContextLibOfNotice.do").get("endDate"));

        // the previous month's page asks for that month (its first day)
        notices.calendarPager.setCurrentItem(2);
        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        // Calendar.add also rolls the year back, so in January the expected start is the first of
        // December of the year before.
        String first = new SimpleDateFormat("yyyy-MM").format(previous.getTime()) + "-01";
        await(() -> first.equals(server().lastRequest("loadContextLibOfNotice.do").get("startDate")));
    }

    @Test
    public void aNoticeOpensItsItem() {
        NoticeActivity notices = openNotices();
        // Builds row 0 directly through the adapter, so its text views can be read without waiting
        // for the list to lay out.
        android.view.View row = notices.calendarListAdapter.getView(0, null, notices.contentListView);
        assertEquals("关于节假日值班安排的通知", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) row.findViewById(R.id.text_time)).getText().toString());
        notices.contentListView.performItemClick(null, 1, 1);
        Intent item = nextStarted(notices);
        assertEquals(NewsContentActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(401, ((NewsBo) item.getBundleExtra("bundle").getSerializable("news")).getId());
    }
}
