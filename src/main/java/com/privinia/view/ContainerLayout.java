/*
 * offset is the one state that drives measuring, layout and drawing; setOffset clamps it between 0
 * and maxOffset() and requests a new layout. The touch methods decide when a vertical drag belongs
 * to this layout, turn finger movement into offset changes, and snap to open or folded on release.
 * Layout moves the calendar up by at most rowNum rows and the content by the whole offset.
 * Measuring makes the content taller by offset, and drawing clips the calendar at the content's
 * top.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds the month calendar (first child, containing the CalendarViews) above the content (last
 * child, a list). Dragging up folds the calendar away under the content until only one row is
 * left: the row set by setRowNum (the selected day's row), which stays in view while the rows
 * above it slide out and the rows below it are covered. Dragging down with the list at its top
 * unfolds it again.
 */
public class ContainerLayout extends LinearLayout {
    private int rowNum;
    /** How far the content has moved up over the calendar, 0 (open) to maxOffset(). */
    private int offset;
    /**
     * downX and downY are where the gesture began and are used for the slop check. lastY is the
     * last position already applied to offset.
     */
    private float downX, downY, lastY;
    private final int touchSlop;
    private final Rect rect = new Rect();

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The row (0-based) of the calendar that stays in view when folded.
     */
    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
        // Re-applies the current offset so the calendar is clamped and laid out again for the new
        // row.
        setOffset(offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content takes over the height the folded calendar gives up.
        if (offset > 0 && getChildCount() > 1) {
            View content = getChildAt(getChildCount() - 1);
            // For example, content measured at 500 pixels with offset 200 is measured again at
            // 700, so after moving up 200 its bottom still meets this layout's bottom.
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight() + offset, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() < 2) {
            return;
        }
        // super.onLayout places children at their unshifted positions, so the shifts are applied
        // again on every layout. With 60-pixel rows and rowNum 2, offset 100 moves the calendar up
        // 100. Offset 300 moves it up only 120, leaving row 2 at the grid's top while the content
        // keeps rising over the rows below.
        getChildAt(0).offsetTopAndBottom(-Math.min(offset, rowNum * rowHeight()));
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(-offset);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (getChildCount() > 1 && child == getChildAt(0)) {
            // The covered rows do not show through the content.
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getChildAt(1).getTop());
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return more;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Drags that are shorter than the touch slop, or more horizontal than vertical,
                // stay with the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // An upward drag is taken only while the calendar is not fully folded. A
                    // downward drag is taken only while it is at least partly folded and the list
                    // is at its top; otherwise the list scrolls normally. lastY restarts here so
                    // the slop distance already travelled does not make the offset jump.
                    if ((dy < 0 && offset < maxOffset()) || (dy > 0 && offset > 0 && contentAtTop())) {
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y, so offset grows; moving from lastY 300 to 280 adds
                // 20. When no child takes the down event, moves arrive here directly without the
                // slop check.
                setOffset(offset - (int) (ev.getY() - lastY));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends folded or open, whichever is nearer.
                setOffset(offset > maxOffset() / 2 ? maxOffset() : 0);
                break;
        }
        return true;
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(value, maxOffset()));
        requestLayout();
        invalidate();
    }

    /**
     * Folded, the content's top is one row below the grid's top.
     */
    private int maxOffset() {
        CalendarView calendar = findCalendar(this);
        if (calendar == null || getChildCount() < 2) {
            return 0;
        }
        View block = getChildAt(0);
        rect.set(0, 0, 0, 0);
        offsetDescendantRectToMyCoords(calendar, rect);
        // rect and block.getTop() both include the block's current shift, so gridTop is the grid's
        // distance below the block's top at any offset. For example, a 400-pixel block with the
        // grid 40 below its top and 60-pixel rows gives 400 - 40 - 60 = 300.
        int gridTop = rect.top - block.getTop();
        return Math.max(0, block.getHeight() - gridTop - rowHeight());
    }

    private int rowHeight() {
        CalendarView calendar = findCalendar(this);
        if (calendar == null) {
            return 0;
        }
        // A row is as high as its highest cell (cells of other months may be lower).
        int height = 0;
        for (int i = 0; i < 7 && i < calendar.getChildCount(); i++) {
            height = Math.max(height, calendar.getChildAt(i).getHeight());
        }
        // Only the first seven child views the grid currently holds are measured, and the grid's
        // vertical spacing is added to the tallest.
        return height + calendar.getVerticalSpacing();
    }

    private boolean contentAtTop() {
        View content = getChildAt(getChildCount() - 1);
        if (!(content instanceof AbsListView)) {
            // Content that is not a list never blocks unfolding, and an empty list counts as being
            // at its top.
            return true;
        }
        AbsListView list = (AbsListView) content;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /**
     * The first CalendarView under the group that shows its days.
     */
    private CalendarView findCalendar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A CalendarView with no child views yet is skipped, so rowHeight() always has cells
            // to measure.
            if (child instanceof CalendarView && ((CalendarView) child).getChildCount() > 0) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
