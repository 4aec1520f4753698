/*
 * Binds ListZhiBoActivity's pager, back button, two tab layouts with their labels and underline
 * views, header image and title text through ButterKnife's finder. reset nulls every one of them.
 */
package com.privinia.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class ListZhiBoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ListZhiBoActivity target, Object source) {
        // Each view is required: if an id is missing from the layout, injection throws with a
        // message naming the field.
        target.pagerView = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'pagerView'");
        target.backIBtn = (ImageButton) finder.findRequiredView(source, R.id.ibtn_back, "field 'backIBtn'");
        // The tabs come in pairs: a clickable layout, a text label and a line view for the comment
        // tab, and the same three for the live tab. The activity's selectTab recolours each pair
        // together.
        target.governmentZhiboCommentLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_government_zhibo_comment, "field 'governmentZhiboCommentLayout'");
        target.governmentZhiboLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_government_zhibo, "field 'governmentZhiboLayout'");
        target.governmentZhiboCommentLineText = (TextView) finder.findRequiredView(source, R.id.text_government_zhibo_comment_line, "field 'governmentZhiboCommentLineText'");
        target.governmentZhiboLineText = (TextView) finder.findRequiredView(source, R.id.text_government_zhibo_line, "field 'governmentZhiboLineText'");
        target.governmentZhiboCommentText = (TextView) finder.findRequiredView(source, R.id.text_government_zhibo_comment, "field 'governmentZhiboCommentText'");
        target.governmentZhiboText = (TextView) finder.findRequiredView(source, R.id.text_government_zhibo, "field 'governmentZhiboText'");
        // picImg and titleText form the header that the activity sizes and fills from the intent
        // extras.
        target.picImg = (ImageView) finder.findRequiredView(source, R.id.img_pic, "field 'picImg'");
        target.titleText = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
    }

    /**
     * Clearing all ten fields drops the activity's references to its views.
     */
    public static void reset(ListZhiBoActivity target) {
        target.pagerView = null;
        target.backIBtn = null;
        target.governmentZhiboCommentLayout = null;
        target.governmentZhiboLayout = null;
        target.governmentZhiboCommentLineText = null;
        target.governmentZhiboLineText = null;
        target.governmentZhiboCommentText = null;
        target.governmentZhiboText = null;
        target.picImg = null;
        target.titleText = null;
    }
}
