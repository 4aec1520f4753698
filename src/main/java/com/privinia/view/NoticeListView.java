/*
 * A ListView that ignores finger moves, so it cannot be scrolled by dragging while taps and other
 * events still reach the base class.
 */
package com.privinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoticeListView extends ListView {

    public NoticeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoticeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeListView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Move events are reported as handled without reaching ListView, which is what
                // blocks the scroll.
                flag = true;
                break;
            default:
                flag = super.onTouchEvent(ev);
                break;
        }
        return flag;
    }
}
