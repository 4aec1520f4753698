/*
 * A GridView whose height is not capped by the height its parent offers.
 */
package com.privinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure at full content height so the grid can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE shifted right by two, 536870911, fits the size bits of a MeasureSpec
        // without touching the mode bits. With AT_MOST the base class sizes to its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
