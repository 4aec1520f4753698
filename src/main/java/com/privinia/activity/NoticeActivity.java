/*
 * Shows a pager of month calendars above a list of notices for one day, starting with today's
 * notices. onCreate sets the layout, initViews wires the list header, adapter, calendar pages and
 * listeners, and loadNotices then asks appAction for today's notices. Swiping to another calendar
 * page recomputes the year and month title and loads notices for a date built from that page.
 * Tapping a day loads that day's notices. Each successful load replaces newsList, which both the
 * adapter and the item-click handler read, and it rewrites the count in the list header.
 */
package com.privinia.activity;

import action.CallbackListener;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.adapter.NoticeCalendarListAdapter;
import com.privinia.adapter.TopViewPagerAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.utils.OtherUtils;
import com.privinia.utils.UseUtil;
import com.privinia.view.CalendarView;
import com.privinia.view.ContainerLayout;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.DateBean;
import model.NewsBo;

public class NoticeActivity extends BaseActivity {
    /**
     * Set by NoticeActivity$$ViewInjector.inject and nulled by its reset, so these stay
     * package-private and must be bound before initViews runs.
     */
    ContainerLayout container;

    TextView yearText;
    TextView monthText;

    ViewPager calendarPager;

    ListView contentListView;

    ImageButton backButton;

    LinearLayout calendarLayout;

    /**
     * currentMonth is zero-based as returned by Calendar.MONTH (0 is January). Both values are
     * fixed once in initCalendar and serve as the base for every page title.
     */
    private int currentMonth;
    private int currentYear;

    private View headerView;
    private TextView readCountText;
    NoticeCalendarListAdapter calendarListAdapter;

    /**
     * Only three CalendarView pages exist, and they are reused for all pager positions through i %
     * 3.
     */
    private List<View> calendarViews = new ArrayList<View>();

    /**
     * Pager index passed to the adapter and selected first. Page titles treat indexes at or above
     * 3 as the current month.
     */
    private int startPosition = 3;

    /**
     * Replaced whole by each successful load. Item clicks index into whatever list was stored
     * last.
     */
    List<NewsBo> newsList = new ArrayList<NewsBo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readrecord);
        initViews();
        // Runs after initViews because its callback writes to calendarListAdapter and
        // readCountText.
        loadNotices();
    }

    private void loadNotices() {
        String date = OtherUtils.formatDate(new Date(System.currentTimeMillis()));
        // Passing the same formatted date as both bounds asks for a single day.
        appAction.listNoticesByDate(date, date, "1", "20", new CallbackListener<List<NewsBo>>(){

            @Override
            public void onSuccess(List<NewsBo> t) {
                // Swaps in the new list, refreshes the header count, then redraws the list.
                newsList = t;
                calendarListAdapter.setData(newsList);
                showNoticeCount(newsList.size());
                calendarListAdapter.notifyDataSetChanged();
            }

            // Failures are ignored, so the list and header keep their previous contents.
            @Override
            public void onFailure(String errorNo, String strMsg) {
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        headerView = View.inflate(this, R.layout.head_view_readrecord, null);

        readCountText = (TextView) headerView.findViewById(R.id.text_readcount);

        calendarListAdapter = new NoticeCalendarListAdapter(this);

        // The header is added before setAdapter, as older ListView versions require. It takes list
        // position 0.
        contentListView.addHeaderView(headerView);
        contentListView.setAdapter(calendarListAdapter);

        initCalendar();

        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so row 1 maps to newsList index 0. Header taps open
                // nothing.
                if(position > 0) {
                    openNews(newsList, position-1);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 日历控件初始化
     */
    private void initCalendar() {

        Calendar calendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);

        yearText.setText(currentYear + "年");
        // Calendar.MONTH is zero-based, so 1 is added to reach the 1 to 12 range showMonthTitle
        // expects.
        showMonthTitle((currentMonth + 1));
        int today = calendar.get(Calendar.DAY_OF_MONTH);


        // Builds the three reusable pages, all for the current year and month, each with its own
        // index i.
        for (int i = 0; i < 3; i++) {
            CalendarView calendarView = new CalendarView(this, i, currentYear, currentMonth);

            calendarView.setOnCalendarClickListener(new OnMyCalendarClickerListener());
            if (i == 0) {
                // Integer division turns the cell position into a row count for the container,
                // e.g. 35 / 7 = 5 and 38 / 7 = 5. Only the first page sets it.
                int rowCount = calendarView.getColorDataPosition() / 7;
                container.setRowNum(rowCount);
            }
            calendarViews.add(calendarView);
        }

        TopViewPagerAdapter calendarAdapter = new TopViewPagerAdapter(this, calendarViews, startPosition, calendar);

        calendarPager.setAdapter(calendarAdapter);

        // Opens on startPosition (3), which the title logic shows as the current month.
        calendarPager.setCurrentItem(startPosition);

        calendarPager.addOnPageChangeListener(new OnMyViewPageChangeListener());
    }

    /**
     * 设置月份
     */
    public void showMonthTitle(int month) {

        switch (month) {
            case 1:
                monthText.setText("一月");
                break;
            case 2:
                monthText.setText("二月");
                break;
            case 3:
                monthText.setText("三月");
                break;
            case 4:
                monthText.setText("四月");
                break;
            case 5:
                monthText.setText("五月");
                break;
            case 6:
                monthText.setText("六月");
                break;
            case 7:
                monthText.setText("七月");
                break;
            case 8:
                monthText.setText("八月");
                break;
            case 9:
                monthText.setText("九月");
                break;
            case 10:
                monthText.setText("十月");
                break;
            case 11:
                monthText.setText("十一月");
                break;
            case 12:
                monthText.setText("十二月");
                break;
        }
    }


    class OnMyViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Maps any pager index onto one of the three reused views, e.g. page 4 uses view 1 and
            // page 6 uses view 0.
            CalendarView selectedCalender = (CalendarView) calendarViews.get(i
                    % 3);// 实现循环滚动
            container.setRowNum(0);
            DateBean data = (DateBean) selectedCalender.getAdapter().getItem(i);
            // Below the view count, the title is the current month minus (3 - i). For example,
            // with June (currentMonth 5) and i = 2, month 5 is shown; with January and i = 2,
            // December of the year before.
            int monthsBack = calendarViews.size() - i;

            // Indexes below 3 are earlier months. Indexes 3 and up all show the current month.
            if (i < calendarViews.size()) {
                // Adding 12 keeps the modulo non-negative across a year boundary. For example, in
                // January (0) with i = 1, monthsBack is 2 and (0 + 12 - 2) % 12 + 1 = 11, which is
                // November.
                showMonthTitle((currentMonth + 12 - monthsBack) % 12 + 1);
            } else {
                showMonthTitle((currentMonth + 1));
            }
            // When monthsBack exceeds currentMonth the title has wrapped into the previous year.
            // For example, in February (1) with i = 1, 2 > 1 gives last year. For i >= 3,
            // monthsBack <= 0, so the title keeps the current year.
            yearText.setText((monthsBack > currentMonth ? currentYear - 1 : currentYear) + "年");
            // Resets the page's selection to position 0 before its day is read below.
            selectedCalender.setSelectedPosition(0);

            String date = selectedCalender.getCurrentDay();
            LogUtils.logInfo("currentDay", date);
            // Empties the list before the request, so nothing from the old month shows while the
            // new month loads.
            calendarListAdapter.clearData();
            // Appends "-01" to the string from getCurrentDay to form the date sent to the server.
            loadNewsByDate(date + "-01");
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
    class OnMyCalendarClickerListener implements CalendarView.OnCalendarClickListener {

        @Override
        public void onCalendarClick(int i, DateBean dateData) {
            LogUtils.logError("点击了日历", i + "");

            // Formats the clicked date with the same helper as loadNotices, so both requests use
            // one date format.
            loadNewsByDate(OtherUtils.formatDate(dateData.getDate()));

        }
    }

    /**
     * 新闻提示文本
     */
    private void showNoticeCount(int count) {

        // The prefix is four characters long, so the span from 4 to 4 plus the digit count colours
        // only the number red. For example, count 12 colours characters 4 to 6.
        SpannableStringBuilder textSb = new SpannableStringBuilder("当日公告" + count + "条");
        ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.RED);
        textSb.setSpan(textSpan, 4, String.valueOf(count).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        readCountText.setText(textSb);
    }

    /**
     * 加载指定日期公告
     */
    private void loadNewsByDate(String date) {
        // Sends the same single-day request as loadNotices and likewise ignores failures.
        appAction.listNoticesByDate(date, date, "1", "20", new CallbackListener<List<NewsBo>>(){

            @Override
            public void onSuccess(List<NewsBo> t) {
                newsList = t;
                calendarListAdapter.setData(newsList);
                showNoticeCount(newsList.size());

            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
            }
        });
    }

    /**
     * pos is already shifted past the header by the click handler.
     */
    private void openNews(List<NewsBo> newsList, int pos) {

        UseUtil.openNewsContent(this, newsList.get(pos));
    }
}
