/*
 * Assigns IntegralActivity's task list, help text, points text and back button from the layout
 * through ButterKnife's finder. reset nulls all four, so the activity stops holding those views.
 */
package com.privinia.activity;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.view.MyListView;
import com.gznsnews.privinia.R;

public class IntegralActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final IntegralActivity target, Object source) {
        // The view is cast to the custom MyListView, so the element with id list_integral must be
        // that class or the cast throws.
        target.mIntegralList = (MyListView) finder.findRequiredView(source, R.id.list_integral, "field 'mIntegralList'");
        target.mIntegralHelp = (TextView) finder.findRequiredView(source, R.id.text_integralHelp, "field 'mIntegralHelp'");
        target.mIntegral = (TextView) finder.findRequiredView(source, R.id.text_integral, "field 'mIntegral'");
        target.mBackBtn = (ImageButton) finder.findRequiredView(source, R.id.ib_back, "field 'mBackBtn'");
    }

    public static void reset(IntegralActivity target) {
        target.mIntegralList = null;
        target.mIntegralHelp = null;
        target.mIntegral = null;
        target.mBackBtn = null;
    }
}
