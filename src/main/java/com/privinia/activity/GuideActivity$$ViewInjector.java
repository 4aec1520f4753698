/*
 * Binds the guide screen's pager and entry button to the activity's fields by resource id; reset()
 * clears both.
 */
package com.privinia.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

/**
 * Injector生成的辅助类
 */
public class GuideActivity$$ViewInjector {
    /**
     * The ibtn_income element is cast to Button, so it must be a Button or a subclass for the cast
     * to succeed.
     */
    public static void inject(ButterKnife.Finder finder, final com.privinia.activity.GuideActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'pagerView'");
        target.viewPager = (ViewPager)view;
        view = finder.findRequiredView(source, R.id.ibtn_income, "field 'incomeBtn'");
        target.incomeButton = (Button)view;
    }
    public static void reset(GuideActivity target) {
        target.viewPager = null;
        target.incomeButton = null;
    }

}
