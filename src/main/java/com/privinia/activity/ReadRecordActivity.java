/*
 * Shows the user's reading history: a paged month calendar on top and, below it, the articles read
 * on one day, starting with today. onCreate loads every stored read time, used to mark calendar
 * days, and today's log rows from the database, then builds the list with a count header and the
 * calendar. Tapping a day or paging to another month queries the database again for that date and
 * refreshes the list. Tapping a row rebuilds a news object from the log entry and opens it.
 */
package com.privinia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.adapter.ReadRecordListAdapter;
import com.privinia.adapter.TopViewPagerAdapter;
import com.privinia.utils.DBHelper;
import com.privinia.utils.LogUtils;
import com.privinia.utils.OtherUtils;
import com.privinia.utils.UseUtil;
import com.privinia.view.CalendarView;
import com.privinia.view.ContainerLayout;
import com.gznsnews.privinia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.DateBean;
import model.NewsBo;
import model.ReadingLogBo;

public class ReadRecordActivity extends BaseActivity{
	
	@InjectView(R.id.container)
	ContainerLayout container;

	@InjectView(R.id.today_year)
	TextView todayYear;

	@InjectView(R.id.today_month)
	TextView todayMonth;

	@InjectView(R.id.vp_calender)
	ViewPager vpCalender; // 为了处理手势滑动
	@InjectView(R.id.view_content)
	ListView viewContent;
	
	@InjectView(R.id.ib_back)
	ImageButton backImgBtn;
	private View headerView;
	private TextView readCountText;
	private int pageSize;
	private ReadRecordListAdapter readRecordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readrecord);

		// initListView hands readingLogs to the adapter and reads its size, so the logs must be
		// loaded first.
		loadReadingLogs();
		initListView();

	}

	/**
	 * Reading times of all stored records, passed to the calendar views as event days.
	 */
	private List<String> readTimes;
	/**
	 * Rows shown in the list, replaced on each date change; list positions minus the header index
	 * into it.
	 */
	List<ReadingLogBo> readingLogs;
	private void loadReadingLogs() {
		List<ReadingLogBo> records = UseUtil.getReadRecords(this);
		readTimes = new ArrayList<String>();
		for (ReadingLogBo record : records) {
			String readTime = record.getReadingTime();
			readTimes.add(readTime);
		}

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String today = formatter.format(curDate);
		readingLogs = new DBHelper(ReadRecordActivity.this).getReadingLogs("readRecord", today);
	}

	private void initListView() {
		headerView = View.inflate(this, R.layout.head_view_readrecord, null);
		readCountText = (TextView)headerView.findViewById(R.id.text_readcount);
		pageSize = 9;
		readRecordAdapter = new ReadRecordListAdapter(this);
		readRecordAdapter.setData(readingLogs);
		setReadCountText(readingLogs.size());
		// The header sits at list position 0, so the click listener subtracts one before indexing
		// readingLogs.
		viewContent.addHeaderView(headerView);
		viewContent.setAdapter(readRecordAdapter);
		initCalendar();
		viewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项是头部视图
				if(position > 0)
					openReadingLog(readingLogs, position -1);
			}
		});
		
		backImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	private List<View> calendarViews = new ArrayList<View>();
	/**
	 * Initial pager item, also given to TopViewPagerAdapter; onPageSelected treats positions below
	 * the view count (3) as earlier months.
	 */
	private int currentPageIndex = 3;
	private int currentMonth;
	private int year;

	private void initCalendar() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 for the title.
		currentMonth = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		todayYear.setText(year + "年");
		setMonthTitle(currentMonth +1);

		for (int i = 0; i < 3; i++) {
			// Only three CalendarView instances exist, and onPageSelected reuses them by taking
			// the pager position modulo 3.
			CalendarView calendarView = new CalendarView(this, i, year,
					currentMonth);
			calendarView.setOnCalendarClickListener(new OnMyCalendarClickerListener());
			if (i == 0) {
				// The container's row count comes from the first view's getColorDataPosition()
				// divided by 7, using integer division.
				container.setRowNum(calendarView.getColorDataPosition() / 7);
			}
			calendarViews.add(calendarView);
		}

		final TopViewPagerAdapter  adapter= new TopViewPagerAdapter(this, calendarViews,
				currentPageIndex, calendar);
		vpCalender.setAdapter(adapter);
		vpCalender.setCurrentItem(currentPageIndex);
		vpCalender.addOnPageChangeListener(new OnMyViewPageChangeListener());

		// Event days are filled after a one-second delay on the main looper, into the adapter's
		// calendar view 0.
		new Handler(getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				fillEventDays(adapter.getCalendarView(0));
			}
		}, 1000);
	}
	
	private void fillEventDays(CalendarView calendarView){
		List<String> eventDays = new ArrayList<String>();
		for (String readTime : readTimes) {
			eventDays.add(readTime);
			LogUtils.logInfo("readTime", readTime);
		}
		calendarView.setEventDays(eventDays);
	}
	
	/**
	 * 设置月份
	 * @param month
	 */
	public void setMonthTitle(int month){
		// Expects 1 to 12; any other value leaves the title as it was.
		switch(month){
		case 1:
			todayMonth.setText("一月");
			break;
		case 2:
			todayMonth.setText("二月");
			break;
		case 3:
			todayMonth.setText("三月");
		break;
		case 4:
			todayMonth.setText("四月");
		break;
		case 5:
			todayMonth.setText("五月");
		break;
		case 6:
			todayMonth.setText("六月");
		break;
		case 7:
			todayMonth.setText("七月");
		break;
		case 8:
			todayMonth.setText("八月");
		break;
		case 9:
			todayMonth.setText("九月");
		break;
		case 10:
			todayMonth.setText("十月");
		break;
		case 11:
			todayMonth.setText("十一月");
		break;
		case 12:
			todayMonth.setText("十二月");
		}
	}

	/**
	 * 设置 阅读当天的新闻条数
	 * 
	 * @param count
	 */
	private void setReadCountText(int count) {
		SpannableStringBuilder style = new SpannableStringBuilder("您当天阅读了" + count
				+ "条新闻");
		// The prefix "您当天阅读了" is 6 characters long, so for count 12 the span covers indices 6 to 8
		// and colours "12" red.
		style.setSpan(new ForegroundColorSpan(Color.RED), 6,
				String.valueOf(count).length() + 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		readCountText.setText(style);
	}
	
	/**
	 * 日历改变
	 * @param date  yyyy-MM-dd
	 */
	private void reloadReadingLogs(String date){
		// Each date change builds a new DBHelper and queries "readRecord" for that yyyy-MM-dd
		// date.
		readingLogs = new DBHelper(ReadRecordActivity.this).getReadingLogs("readRecord", date);
		readRecordAdapter.setData(readingLogs);
		setReadCountText(readingLogs.size());
	}
	
	/**
	 * 打开 阅读记录
	 * 
	 * @param readingLogs
	 * @param position
	 */
	private void openReadingLog(List<ReadingLogBo> readingLogs, int position) {
		// The position already excludes the header, and Integer.parseInt throws if the stored id
		// or type is not numeric.
		ReadingLogBo readingLog = readingLogs.get(position);
		NewsBo news = new NewsBo();
		news.setTitle(readingLog.getTitle());
		news.setBrief(readingLog.getBrief());
		news.setUrl(readingLog.getUrl());
		news.setId(Integer.parseInt(readingLog.getId()));
		news.setSubTitle(readingLog.getSubTitle());
		news.setType(Integer.parseInt(readingLog.getType()));
		news.setKeyword(readingLog.getKeyword());
		UseUtil.openNewsContent(this, news);
	}
	
	
	class OnMyCalendarClickerListener implements CalendarView.OnCalendarClickListener{

		@Override
		public void onCalendarClick(int row, DateBean dateBean) {
			LogUtils.logError("点击了日历", String.valueOf(row));
			reloadReadingLogs(OtherUtils.formatDate(dateBean.getDate()));
		}
		
	}

	/**
	 * 为了日历左右滑动处理月的一个逻辑
	 *
	 */
	class OnMyViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// The three views are reused across pages, selected by the position modulo 3.
			CalendarView calendarView = (CalendarView) calendarViews.get(position % 3);
			
			container.setRowNum(0);
			
			DateBean dateBean =  (DateBean) calendarView.getAdapter().getItem(position);
			// 根据页码与页数之差推算显示的月份（一月之前是上一年的月份）
			int monthsBack = calendarViews.size() - position;
			if (position < calendarViews.size()) {
				setMonthTitle((currentMonth + 12 - monthsBack) % 12 + 1);
			} else {
				setMonthTitle(currentMonth + 1);
			}
			todayYear.setText((monthsBack > currentMonth ? year - 1 : year) + "年");

			// Moves the selection back to the first row, marks the event days again, and reloads
			// the list for the date of that page's item.
			calendarView.setSelectedRow(0);
			fillEventDays(calendarView);
			reloadReadingLogs(OtherUtils.formatDate(dateBean.getDate()));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

}
