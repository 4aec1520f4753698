/*
 * Grid adapter for a month calendar whose cells are DateBean entries built by SpecialCalendar for
 * a month, year and offset. getView shows each cell's day number and styles count-0 cells as
 * visible days and other cells as hidden. It then overlays highlight, active-day, event-point and
 * future-day styling. The first count-0 cell drawn becomes the selected date. markEventDates flags
 * cells whose date appears in a list of yyyy-MM-dd strings so their point icon shows.
 */
package com.privinia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.utils.OtherUtils;
import com.privinia.utils.SpecialCalendar;
import com.gznsnews.privinia.R;

import java.util.Calendar;
import java.util.List;

import model.DateBean;

public class CalendarAdapter extends BaseAdapter {
	private Context context; // 上下文

	/**
	 * Replaced in the constructor by the getDates result, so getCount follows the length that call
	 * returns.
	 */
	private DateBean dates[] = new DateBean[35];
	private SpecialCalendar calendar = new SpecialCalendar();

	/**
	 * Set lazily in getView to the first count-0 cell drawn, and not changed afterwards.
	 */
	private DateBean selectedDate; // 当前选择的日期
	private int selectedPosition; // 当前选择的日期位置

	private Resources resources = null; // 资源管理器

	/**
	 * Starts at SpecialCalendar.selectedIndex. A value of 0 is treated as unset and moved to the
	 * first count-0 cell drawn.
	 */
	private int highlightPosition = -1; // 用于高亮选择的日期
	/**
	 * Limits that move to once, so a later setHighlightPosition(0) really highlights cell 0.
	 */
	boolean highlightSet = false;

	/**
	 * 构造函数
	 */
	public CalendarAdapter(Context context, int offset, int month, int year) {
		this.context = context;
		resources = context.getResources();

		dates = calendar.getDates(month, year, offset);
		highlightPosition = calendar.selectedIndex;
	}

	@Override
	public int getCount() {
		return dates.length;
	}

	@Override
	public Object getItem(int position) {
		return dates[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public DateBean getSelectedDate() {
		return selectedDate;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_calendar, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DateBean dateBean = dates[position];

		Calendar cal = Calendar.getInstance();

		cal.setTime(dateBean.getDate());
		holder.dateText.setText(String.valueOf(cal.get(Calendar.DATE)));
		// Which cell becomes selectedDate depends on the order in which getView is asked for
		// cells.
		if (dateBean.getCount() == 0) {
			if (selectedDate == null) {
				selectedDate = dateBean;
				selectedPosition = position;
			}

			// Example: with selectedIndex 0, where cells 0 to 2 belong to another month and cell 3
			// has count 0, the highlight becomes 3.
			if (highlightPosition == 0 && !highlightSet) {
				highlightPosition = position;
				highlightSet = true;
			}

			// A reused cell may have shown a hidden day of another month or a future day.
			holder.dateText.setVisibility(View.VISIBLE);
			holder.pointImage.setVisibility(View.VISIBLE);
			holder.dateText.setEnabled(true);
			holder.dateText.setTextColor(resources.getColor(R.color.black));
		} else {
			holder.dateText.setVisibility(View.GONE);
			holder.pointImage.setVisibility(View.INVISIBLE);
			holder.dateText.setEnabled(false);
			holder.dateText.setTextColor(resources
					.getColor(R.color.calendar_text_color_disable));
		}
		// The highlight takes priority over the today-style background. While no date is selected,
		// no cell is highlighted.
		if (selectedDate != null && highlightPosition == position) {
			holder.dateText.setBackgroundResource(R.drawable.calendar_item_bg);
			holder.dateText.setTextColor(resources.getColor(R.color.white));
		} else if (dateBean.isActive()) {
			holder.dateText
					.setBackgroundResource(R.drawable.calendar_item_today_bg);
		} else {
			holder.dateText.setBackgroundColor(resources
					.getColor(android.R.color.transparent));
		}
		if (dateBean.isVisible()) {
			holder.pointImage.setImageResource(R.drawable.calendar_item_point);
		} else {
			holder.pointImage.setImageDrawable(null);
		}
		try {
			// Future days are greyed and lose their point, overriding the colours set above,
			// including the white highlight text.
			if (dateBean.getDate().getTime() > System.currentTimeMillis()) {
				holder.dateText.setTextColor(resources
						.getColor(R.color.text_gray));
				holder.pointImage.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView dateText;
		ImageView pointImage;

		public ViewHolder(View view) {
			dateText = (TextView) view.findViewById(R.id.tx_date);
			pointImage = (ImageView) view.findViewById(R.id.imv_point);
		}
	}

	/*
	 * 设置高亮选择的位置
	 */
	public void setHighlightPosition(int highlightPosition) {
		// Redraws every cell so both the new highlight and the removal of the old one appear.
		this.highlightPosition = highlightPosition;
		notifyDataSetChanged();
	}

	/**
	 * A null or empty list does nothing. Flags are only ever set, never cleared, so dates marked
	 * by earlier calls stay marked. List entries must match the yyyy-MM-dd form exactly, including
	 * zero padding.
	 */
	public void markEventDates(List<String> eventDates) {
		if (eventDates == null || eventDates.size() <= 0)
			return;
		for (DateBean dateBean : dates) {
			if (eventDates.contains(OtherUtils.formatDateWithPattern(
					dateBean.getDate(), "yyyy-MM-dd"))) {
				dateBean.setVisible(true);
			}

		}

		notifyDataSetChanged();
	}

	public int getHighlightPosition() {
		return highlightPosition;
	}
}
