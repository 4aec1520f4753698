/*
 * Lays out every adapter item in one row and scrolls the content through scrollX. rebuildViews
 * recreates all children whenever the adapter is set or its data changes. onMeasure and onLayout
 * then place the children left to right and record contentWidth, and clampScroll keeps scrollX
 * between 0 and contentWidth minus the view width. Touches are intercepted once they move sideways
 * past the slop. onTouchEvent then drags, flings through the OverScroller that computeScroll
 * steps, or, with no drag, turns the up into an item click.
 */
package com.privinia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the adapter's items, side by side, scrolled by dragging or flinging sideways. Every
 * item has a view (meant for short lists); a tap on an item goes to the OnItemClickListener.
 * Items are as wide as they want and as high as the row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final OverScroller scroller;
    /**
     * Obtained on the first event in onTouchEvent and recycled in endTouch, so one tracker lives
     * for one touch.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * downX is where the touch began, for the slop test; lastX is the x last applied to the
     * scroll, so each move scrolls by the step since the one before.
     */
    private float downX, lastX;
    private boolean dragging;
    /**
     * Width of all items plus both paddings, set in onLayout; clampScroll and the fling use it as
     * the right limit.
     */
    private int contentWidth;

    /**
     * Any change or invalidation of the data rebuilds every child view.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildViews();
        }

        @Override
        public void onInvalidated() {
            rebuildViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer leaves the old adapter first, so its changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        rebuildViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the item to the left edge, as far as the row allows.
     */
    @Override
    public void setSelection(int position) {
        // The child index equals the adapter index because every item has a view; an index out of
        // range gives null, and nothing happens.
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(clampScroll(child.getLeft() - getPaddingLeft()), 0);
        }
    }

    private void rebuildViews() {
        // The old views are handed back to the adapter as convertView.
        List<View> oldViews = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Old view i is offered for position i; when the list grew, the new positions get null
            // and the adapter makes fresh views.
            View child = adapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vertical = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The width is unspecified, so each item takes its natural width however wide the row
            // is; the height follows the row's spec less the vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The row's width comes from its spec; its height is the tallest item plus padding,
        // limited by the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            // Items sit edge to edge from the left padding: widths 100, 150 and 80 with padding 10
            // give lefts 10, 110 and 260 and a contentWidth of 350.
            x += child.getMeasuredWidth();
        }
        contentWidth = x + getPaddingRight();
        // The content may have shrunk or grown, so the current scroll is clamped again.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // When the content is narrower than the view the upper bound is negative and max makes it
        // 0; with contentWidth 350 and width 200, 260 becomes 150 and -20 becomes 0.
        return Math.max(0, Math.min(x, contentWidth - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                // A touch during a fling stops it and takes over.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                // True only when a fling was stopped, which sends the whole touch to onTouchEvent;
                // otherwise children keep the touch until it moves sideways.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement counts; vertical motion is left to children and
                // parents.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    startDragging(ev);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached directly when no child consumed the down or when the down stopped a
                // fling.
                downX = ev.getX();
                lastX = downX;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDragging(ev);
                }
                if (dragging) {
                    // A finger moving left lowers x, so lastX - x is positive and the content
                    // moves left: going from lastX 200 to 170 adds 30 to scrollX.
                    scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The velocity is negated because a finger moving right, which is
                        // positive, must lower scrollX; the range 0 to contentWidth - width
                        // matches clampScroll.
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, Math.max(0, contentWidth - getWidth()), 0, 0);
                        // Starts the redraws in which computeScroll steps the fling.
                        postInvalidate();
                    }
                } else {
                    // An up without a drag is a tap on whatever item lies under the finger.
                    performClickAt(ev.getX());
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        // Always true, so the moves and the up of a touch begun here keep coming.
        return true;
    }

    private void startDragging(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        if (getParent() != null) {
            // From now on a parent, such as a vertical list holding this row, cannot take the
            // touch away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void performClickAt(float x) {
        // Adding scrollX turns the touch x into content coordinates: a tap at 40 with scrollX 120
        // hits the item spanning 110 to 260.
        int contentX = (int) x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Each frame reads the scroller again until the fling ends.
            postInvalidate();
        }
    }
}
