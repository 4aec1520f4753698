/*
 * Binds the view fields of NewsContentActivity to views found by layout id through ButterKnife's
 * Finder, and clears them again. inject casts each lookup to the field's declared type and stores
 * it. reset sets the same sixteen fields back to null. The activity's initView dereferences every
 * one of these fields without checks, so inject must have run against the inflated layout before
 * initView is called.
 */
package com.privinia.activity;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class NewsContentActivity$$ViewInjector {
    /**
     * findRequiredView fails when the id is not in the source hierarchy, so every one of these ids
     * must exist in the layout. The quoted string only labels that failure message, which is why
     * several of them differ from the field names.
     */
    public static void inject(ButterKnife.Finder finder, NewsContentActivity target, Object source) {
        target.commentText = (TextView) finder.findRequiredView(source, R.id.text_comment, "field 'commentText'");
        target.commentHiddenLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_commet_hidden, "field 'commentHiddenLayout'");
        target.commentShowLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_commet_show, "field 'commentShowLayout'");
        target.cancelText = (TextView) finder.findRequiredView(source, R.id.text_cancle, "field 'cancleText'");
        target.sendText = (TextView) finder.findRequiredView(source, R.id.text_send, "field 'sendText'");
        target.backImage = (ImageView) finder.findRequiredView(source, R.id.img_back, "field 'backImg'");
        // The web view is bound from the wv_data id. This id is separate from the web_data id that
        // the activity's click switch tests.
        target.webView = (WebView) finder.findRequiredView(source, R.id.wv_data, "field 'dataWeb'");
        target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
        target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
        target.shareImage = (ImageView) finder.findRequiredView(source, R.id.img_share, "field 'shareImg'");
        target.commentEditText = (EditText) finder.findRequiredView(source, R.id.edt_comment, "field 'commentEdt'");
        target.commentScrollView = (FrameLayout) finder.findRequiredView(source, R.id.scrollView_comment, "field 'commentScrollView'");
        target.sizeButton = (ImageView) finder.findRequiredView(source, R.id.img_textsize, "field 'sizeBtn'");
        target.favoriteButton = (ImageView) finder.findRequiredView(source, R.id.img_favorite, "field 'favoriteBtn'");
        target.topBarLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_top_bar, "field 'topBarLayout'");
        target.voiceText = (TextView) finder.findRequiredView(source, R.id.text_voice, "field 'voiceText'");
    }

    /**
     * Mirrors inject field for field. Any field added to inject must also be nulled here, or the
     * target keeps a reference to the old view after reset.
     */
    public static void reset(NewsContentActivity target) {
        target.commentText = null;
        target.commentHiddenLayout = null;
        target.commentShowLayout = null;
        target.cancelText = null;
        target.sendText = null;
        target.backImage = null;
        target.webView = null;
        target.loadingLayout = null;
        target.reloadingLayout = null;
        target.shareImage = null;
        target.commentEditText = null;
        target.commentScrollView = null;
        target.sizeButton = null;
        target.favoriteButton = null;
        target.topBarLayout = null;
        target.voiceText = null;
    }
}
