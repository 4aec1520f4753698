/*
 * A container that the user can drag around the screen with a finger while its children still get
 * ordinary taps. Each move shifts the layout by the finger's travel since the last event, clamped
 * to a range that defaults to the display size and can be replaced with setRange. On release, a
 * gesture that moved more than 3 pixels is intercepted, so the child gets a cancel instead of a
 * click.
 */
package com.privinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LiveVideoAdvLayout extends RelativeLayout {

    /**
     * Raw screen position of the previous event, so each move applies only the new travel.
     */
    private int lastX;
    private int lastY;

    private int screenWidth;
    private int screenHeight;


    /**
     * Where the gesture started, compared on release to tell a drag from a tap.
     */
    private int downX, downY;


    public LiveVideoAdvLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

    }

    public LiveVideoAdvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

    }

    public LiveVideoAdvLayout(Context context) {
        super(context);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    public void setRange(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();


                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:

                int dx = (int) ev.getRawX() - lastX;
                int dy = (int) ev.getRawY() - lastY;

                // Example: with left 900, width 200, range width 1080 and dx 50, this gives l 950
                // and r 1150. The right clamp then sets r to 1080 and l to 880, so the view stops
                // flush with the edge.
                int l = this.getLeft() + dx;
                int b = this.getBottom() + dy;
                int r = this.getRight() + dx;
                int t = this.getTop() + dy;

                if (l < 0) {
                    l = 0;
                    r = l + getWidth();
                }

                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - getWidth();
                }

                if (t < 0) {
                    t = 0;
                    b = t + getHeight();
                }

                if (b > screenHeight) {
                    b = screenHeight;
                    t = b - getHeight();
                }

                this.layout(l, t, r, b);

                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();

                break;

            case MotionEvent.ACTION_UP:

                // Measured against the last move position, not the up event's own position.
                if (Math.abs(downX - lastX) > 3 || Math.abs(downY - lastY) > 3) {
                    //判断是拖动了控件事件
                    return true;
                }
                //判定是点击事件
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
