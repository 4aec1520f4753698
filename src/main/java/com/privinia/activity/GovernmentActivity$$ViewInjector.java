/*
 * Binds the eleven views of the government tab screen to the activity's package-visible fields by
 * resource id, and clears them again. inject() looks up each view in the source through the finder
 * and casts it to the field's type. reset() sets the same fields back to null, so the activity no
 * longer holds the views.
 */
package com.privinia.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

/**
 * Injector生成的辅助类
 */
public class GovernmentActivity$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, so an id missing from the source stops binding
     * with an error that names the quoted field label; it never leaves a field silently null.
     */
    public static void inject(ButterKnife.Finder finder, final com.privinia.activity.GovernmentActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'pagerView'");
        target.viewPager = (ViewPager)view;
        view = finder.findRequiredView(source, R.id.layout_government_message, "field 'governmentMessageLayout'");
        target.governmentMessageLayout = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.layout_government_message_count, "field 'governmentMesCountLayout'");
        target.governmentMesCountLayout = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.layout_government_message_zhibo, "field 'governmentMesZhiboLayout'");
        target.governmentMesZhiboLayout = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.text_government_message, "field 'governmentMessageText'");
        target.governmentMessageText = (TextView)view;
        view = finder.findRequiredView(source, R.id.text_government_message_count, "field 'governmentMesCountText'");
        target.governmentMesCountText = (TextView)view;
        view = finder.findRequiredView(source, R.id.text_government_message_zhibo, "field 'governmentMesZhiboText'");
        target.governmentMesZhiboText = (TextView)view;
        // The three tab underlines are cast to TextView, so the layout elements with these ids
        // must be TextViews or the cast throws ClassCastException.
        view = finder.findRequiredView(source, R.id.text_government_message_line, "field 'linegovernmentMessageText'");
        target.messageTabLine = (TextView)view;
        view = finder.findRequiredView(source, R.id.text_government_message_count_line, "field 'linegovernmentMesCountText'");
        target.countTabLine = (TextView)view;
        view = finder.findRequiredView(source, R.id.text_government_message_zhibo_line, "field 'linegovernmentMesZhiboText'");
        target.zhiboTabLine = (TextView)view;
        view = finder.findRequiredView(source, R.id.ibtn_back, "field 'backIbtn'");
        target.backButton = (ImageButton)view;
    }
    /**
     * Clears exactly the eleven fields that inject() assigns, in the same order; any field added
     * to inject() needs a matching null here.
     */
    public static void reset(GovernmentActivity target) {
        target.viewPager = null;
        target.governmentMessageLayout = null;
        target.governmentMesCountLayout = null;
        target.governmentMesZhiboLayout = null;
        target.governmentMessageText = null;
        target.governmentMesCountText = null;
        target.governmentMesZhiboText = null;
        target.messageTabLine = null;
        target.countTabLine = null;
        target.zhiboTabLine = null;
        target.backButton = null;
    }

}
