/*
 * Keeps a row of text tabs in step with a ViewPager through shared fields. setViewPager attaches
 * the inner PageListener and builds one TextView per page title. PageListener updates
 * currentPosition and currentPositionOffset while the pager scrolls, recolours and centres the
 * tabs when a page is selected, and forwards each callback to the delegate. onDraw reads those two
 * fields to place the underline, so every change to them is followed by invalidate.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gznsnews.privinia.R;

/**
 * One tab per page title of the pager's adapter, in a horizontal scroll. Tapping a tab selects
 * its page; the current tab gets the selected colour and a short underline that follows the
 * pager while it scrolls. The strip listens to the pager itself and passes every page event on
 * to the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds the tabs in page order, so child i is the tab of page i.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Receives the same page events after the strip has handled them.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    private final PageListener pageListener = new PageListener();
    private final Paint indicatorPaint = new Paint();
    /**
     * The page the underline starts from and how far, from 0 to 1, it has moved toward the next
     * one; written by setViewPager, setCurrentPager and PageListener, and read by onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int tabPadding;
    private int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tab row is stretched to at least the strip's width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // onDraw draws the underline.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The padding beside each tab's text also insets the underline from the tab's edges.
        tabPadding = dp(12);
        indicatorHeight = dp(2);
        indicatorPaint.setColor(getResources().getColor(R.color.tab_strip_text_selected));
    }

    /**
     * Builds the tabs from the pager's adapter; call again after the adapter changed.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // A previous pager stops feeding this strip before the new one is attached.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Tabs are built from scratch; a null adapter leaves the strip empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        // The current page is marked at once, without waiting for a page event.
        selectTab(currentPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    /**
     * Shows the given page at once and marks its tab.
     */
    public void setCurrentPager(int position) {
        if (pager == null) {
            return;
        }
        pager.setCurrentItem(position, false);
        // The fields are set here as well, so the underline jumps straight to the page with no
        // offset left over.
        currentPosition = position;
        currentPositionOffset = 0f;
        selectTab(position);
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setTextColor(getResources().getColor(R.color.tab_strip_text));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A smooth switch; the pager's onPageSelected then marks the tab through
                // PageListener.
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // Both the selected state and the colour are set, so the choice shows even without a
            // colour state list.
            tab.setTextColor(getResources().getColor(
                    i == position ? R.color.tab_strip_text_selected : R.color.tab_strip_text));
        }
        scrollToTab(position);
        invalidate();
    }

    /**
     * Scrolls so that the tab stands in the middle, as far as the strip allows.
     */
    private void scrollToTab(final int position) {
        // Posted so that it runs after layout, when the tabs have their lefts and widths.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // With a strip 400 wide and a tab at left 600 that is 100 wide, the scroll
                    // goes to 600 - 150 = 450.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tab at the position, as before setViewPager or with an empty adapter, means no
        // underline.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the underline moves and stretches toward the next tab.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Halfway from a tab at 0..100 to one at 100..260, an offset of 0.5 gives 50..180.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        // Drawn along the bottom edge, indicatorHeight high, inset by tabPadding at both ends.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    private int dp(float value) {
        // Converts dp to pixels for this display; the cast drops the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called many times during a swipe; position is the left one of the two pages on
            // screen, so the offset always points to the next tab.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the underline snaps onto the page the pager settled on and any
            // leftover offset is cleared.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
