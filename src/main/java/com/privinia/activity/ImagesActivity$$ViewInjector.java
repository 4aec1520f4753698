/*
 * Binds ImagesActivity's pager, page-indicator text and save text to views in the layout through
 * ButterKnife's finder. reset clears the same three fields.
 */
package com.privinia.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class ImagesActivity$$ViewInjector {
    /**
     * Each lookup is required, so a layout without one of these ids makes injection throw instead
     * of leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final ImagesActivity target, Object source) {
        target.mPager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.indicatorTxt = (TextView) finder.findRequiredView(source, R.id.txt_indicator, "field 'indicatorTxt'");
        target.saveTxt = (TextView) finder.findRequiredView(source, R.id.txt_save, "field 'saveTxt'");
    }

    public static void reset(ImagesActivity target) {
        target.mPager = null;
        target.indicatorTxt = null;
        target.saveTxt = null;
    }
}
