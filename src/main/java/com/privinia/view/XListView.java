/*
 * ListView with a pull-down header that triggers a refresh and a pull-up footer that triggers
 * loading more. onTouchEvent turns finger movement, damped by 1.8, into the header's visible
 * height or the footer's bottom margin. On release past a threshold it sets headerRefreshing or
 * footerLoading and calls the IXListViewListener, then a shared Scroller animates the header or
 * footer back, and computeScroll applies each frame to whichever part scrollMode names. The host
 * ends a cycle with stopRefresh or stopLoadMore, and package-private fields are shared with the
 * small listener and runnable classes.
 */
package com.privinia.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.privinia.utils.OtherUtils;
import com.gznsnews.privinia.R;

import java.util.Date;

/**   
* @Title: XListView.java 
* @Package com.privinia.view 
*/
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Last raw Y of the gesture; -1 means no gesture yet, so the first event of any type seeds it.
	 */
	private float touchY = -1;
	/** 可下拉刷新 */
	private boolean pullRefreshEnabled = true;
	/** 可上拉加载 */
	private boolean pullLoadEnabled = true;
	/** 头部刷新中 */
	boolean headerRefreshing = false;
	/** 头部高度 */
	int headerHeight;
	/** 头部时间 */
	private TextView headerTime;
	private int totalItemCount;
	private SharedPreferences prefs;
	private String listId;
	private XListViewHeader header;
	RelativeLayout headerContent;
	private Scroller scroller;
	/**
	 * 0 when the Scroller animates the header height, 1 when it animates the footer margin. Both
	 * share one Scroller, so starting one animation replaces the other.
	 */
	private int scrollMode;
	XListViewFooter footer;
	/** 脚部加载中 */
	private boolean footerLoading;
	/** 脚部准备 */
	boolean footerReady;
	private boolean footerAdded = false;
	/**
	 * The caller's choice from setPullLoadEnable; pullLoadEnabled is the effective value, which
	 * requestLayout switches off while the adapter has no data rows.
	 */
	private boolean pullLoadOption = false;
	private boolean defaultEnabled = true;

	private OnScrollListener scrollListener;
	private IXListViewListener listViewListener;

	public interface IXListViewListener {
		public abstract void onRefresh();

		public abstract void onLoadMore();
	}

	public void setListViewId(String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		listId = id;
		headerTime.setVisibility(View.VISIBLE);
	}

	/**
	 * The footer is added once, before the adapter is passed on, so later setAdapter calls do not
	 * add it again.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadOption = enable;
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hideContent();
			footer.setOnClickListener(null);
			setFooterDividersEnabled(false);
		} else {
			footerReady = false;
			footer.showContent();
			footer.setState(XListViewFooter.STATE_NORMAL);
			setFooterDividersEnabled(true);
			footer.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	/**
	 * Does nothing unless a refresh is running. The timestamp is saved only on success with a list
	 * id set, and the header stays in its result state for one second before ResetHeaderRunnable
	 * collapses it. The Handler binds to the calling thread's looper, so this must be called on
	 * the UI thread.
	 */
	public void stopRefresh(boolean success) {
		if (headerRefreshing) {
			if (success) {
				header.setState(3);
				if (!TextUtils.isEmpty(listId)) {
					prefs.edit().putLong(listId, System.currentTimeMillis()).apply();
				}
			} else {
				header.setState(4);
			}
			new Handler().postDelayed(new ResetHeaderRunnable(this), 1000L);
		}
	}

	public void hideHeader() {
		if (headerRefreshing) {
			headerRefreshing = false;
			resetHeaderHeight();
			header.setState(0);
		}
	}

	public void stopLoadMore() {
		if (footerReady) {
			footerLoading = false;
			footerReady = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
			resetFooterMargin();
		}
	}


	public void setRefreshTime(Long time) {
		long duration = System.currentTimeMillis() - time;
		headerTime.setVisibility(View.VISIBLE);
		String str = OtherUtils.formatDateWithPattern(new Date(time), "yyyy-MM-dd HH:mm");
		headerTime.setText("上次刷新时间:" + str);
	}

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		prefs = context.getSharedPreferences("updated_at", Context.MODE_PRIVATE);
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list registers itself as ListView's scroll listener; the overridden
		// setOnScrollListener only stores the caller's listener, which onScroll and
		// onScrollStateChanged forward to.
		super.setOnScrollListener(this);
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(header, null, false);
		footer = new XListViewFooter(context);
		header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		setPullLoadEnable(true);
		footer.findViewById(R.id.xlistview_footer_hint_textview).setOnClickListener(
				new FooterHintClickListener(this));
	}

	private void notifyScroll() {
		if ((scrollListener instanceof OnXScrollListener)) {
			OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScroll(this);
		}
	}

	/**
	 * Resizes the header by delta even when refresh is disabled, skipping only the state change;
	 * setSelection(0) keeps the list pinned to the top while the header changes size.
	 */
	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (pullRefreshEnabled && !headerRefreshing) {
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * When not refreshing, the header collapses to 0. When refreshing and taller than
	 * headerHeight, it shrinks to headerHeight: a height of 180 with headerHeight 100 animates by
	 * -80 over 400 ms. When refreshing at or below headerHeight, or already closed, it is left as
	 * it is.
	 */
	final void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height != 0) {
			if (!headerRefreshing || height > headerHeight) {
				int finalHeight = 0;
				if (headerRefreshing && height > headerHeight)
					finalHeight = headerHeight;
				scrollMode = 0;
				scroller.startScroll(0, height, 0, finalHeight - height, 400);
				invalidate();
			}
		}
	}

	/**
	 * The margin changes whether or not loading is enabled, but only an enabled footer switches
	 * state, becoming ready above 50 pixels.
	 */
	private void updateFooterMargin(float delta) {
		int bottomMargin = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled) {
			if (bottomMargin > 50) {
				footer.setState(XListViewFooter.STATE_READY);
				footerReady = true;
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
				footerReady = false;
				footerLoading = false;
			}
		}
		footer.setBottomMargin(bottomMargin);
	}

	private void resetFooterMargin() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	final void notifyLoadMore() {
		if (listViewListener != null)
			listViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchY == -1) {
			touchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchY = ev.getRawY();
			if (!footerReady && !TextUtils.isEmpty(listId)) {
				long timeStamp = prefs.getLong(listId, -1L);
				if (timeStamp > -1L) {
					setRefreshTime(Long.valueOf(timeStamp));
				} else {
					hideHeaderTime();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dY = ev.getRawY() - touchY;
			touchY = ev.getRawY();
			// The header takes the drag when the list is at its top and either the header is open
			// or the finger moved down more than 10 pixels. Otherwise, with the last row visible
			// and no load running, an upward drag grows the footer margin. Both divide by 1.8, so
			// a 90-pixel drag moves 50.
			if (!footerReady && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || dY > 10f)) {
				updateHeaderHeight(dY / 1.8f);
				notifyScroll();
			} else if (!headerRefreshing
					&& !footerLoading
					&& getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || dY < 0f)) {
				updateFooterMargin(-dY / 1.8f);
			}
			break;
		case MotionEvent.ACTION_UP:
			touchY = -1f;
			// A release with the header taller than headerHeight starts a refresh; starting a load
			// needs footerReady and a margin over 50. Both reset calls run afterwards, so a
			// refreshing header settles at headerHeight while the footer margin always returns to
			// 0.
			if (!headerRefreshing && getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& header.getVisiableHeight() > headerHeight) {
					headerRefreshing = true;
					header.setState(2);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
			}
			if (footerReady && getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && footer.getBottomMargin() > 50) {
					footer.setState(XListViewFooter.STATE_REFRESHING);
					footerLoading = true;
					notifyLoadMore();
				}
			}
			resetFooterMargin();
			resetHeaderHeight();
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScroll();
		}
		super.computeScroll();
	}

	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
	}

	public void setXListViewListener(IXListViewListener l) {
		listViewListener = l;
	}

	/**
	 * Starts a refresh without a gesture and opens the header from 0 to headerHeight, whatever
	 * height it had before.
	 */
	public void startRefresh() {
		headerRefreshing = true;
		header.setState(2);
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
		scrollMode = 0;
		scroller.startScroll(0, 0, 0, headerHeight, 400);
		invalidate();
	}

	public void hideHeaderTime() {
		headerTime.setVisibility(View.GONE);
	}

	public void setFootText(String text) {
		footer.getHintView().setText(text);
	}

	public void setHeaderText(String text) {
		header.getHintTextView().setText(text);
	}

	public static interface OnXScrollListener extends
			AbsListView.OnScrollListener {

		public abstract void onXScroll(View view);
	}

	/**
	 * footer is null until initView runs, hence the check. When the adapter holds only header and
	 * footer rows, the no-data view is shown and, if loading was requested, loading is turned off
	 * until rows appear.
	 */
	public void requestLayout() {
		super.requestLayout();
		if (footer != null) {
			if (getCount() <= (getFooterViewsCount() + getHeaderViewsCount())) {
				footer.setNoneDataState(true);
				if (pullLoadOption) {
					pullLoadEnabled = false;
					footer.hideContent();
				}
			} else {
				footer.setNoneDataState(false);
				if (pullLoadOption) {
					pullLoadEnabled = true;
					footer.showContent();
				}
			}
		}
	}
}
