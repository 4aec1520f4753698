/*
 * Binds the five views of the government web page screen to the activity's fields by resource id,
 * and nulls them again in reset().
 */
package com.privinia.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

/**
 * Injector生成的辅助类
 */
public class GovernmentWebViewActivity$$ViewInjector {
    /**
     * The web_data element must be a WebView for the cast to succeed. A missing id raises the
     * required-view error that names the quoted field.
     */
    public static void inject(ButterKnife.Finder finder, final com.privinia.activity.GovernmentWebViewActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ibtn_back, "field 'backIbtn'");
        target.backButton = (ImageButton)view;
        view = finder.findRequiredView(source, R.id.web_data, "field 'dataWeb'");
        target.dataWeb = (WebView)view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
        target.titleText = (TextView)view;
        view = finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
        target.loadingLayout = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
        target.reloadingLayout = (LinearLayout)view;
    }
    /**
     * Nulls the same five fields that inject() set, so the activity keeps no view references after
     * reset.
     */
    public static void reset(GovernmentWebViewActivity target) {
        target.backButton = null;
        target.dataWeb = null;
        target.titleText = null;
        target.loadingLayout = null;
        target.reloadingLayout = null;
    }

}
