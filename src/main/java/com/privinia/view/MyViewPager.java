/*
 * A ViewPager with only the two usual constructors, so it can be built in code or inflated from
 * layout XML; it adds no behaviour.
 */
package com.privinia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager of the news list headers (view_index_banner, pager_ads).
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
