/*
 * Binds and clears the five view fields of GovernmentZhiboAdapter.ViewHolder. inject looks up each
 * field's view by its resource ID through the ButterKnife Finder on the given source and casts it
 * to the field's type. reset sets the same fields back to null so the holder stops referencing
 * those views.
 */
package com.privinia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.view.CircleImageView;
import com.gznsnews.privinia.R;

public class GovernmentZhiboAdapter$ViewHolder$$ViewInjector {

    /**
     * findRequiredView throws when the ID is not found in source, and the quoted string names the
     * field in that error.
     */
    public static void inject(ButterKnife.Finder finder, final GovernmentZhiboAdapter.ViewHolder target, Object source) {
        target.nameText = (TextView) finder.findRequiredView(source, R.id.text_name, "field 'nameText'");
        target.headerPicCircle = (CircleImageView) finder.findRequiredView(source, R.id.circle_header_pic, "field 'headerPicCircle'");
        target.timeText = (TextView) finder.findRequiredView(source, R.id.text_time, "field 'timeText'");
        target.contentText = (TextView) finder.findRequiredView(source, R.id.text_content, "field 'contentText'");
        target.photoLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_photo, "field 'photoLayout'");
    }

    public static void reset(GovernmentZhiboAdapter.ViewHolder target) {
        target.nameText = null;
        target.headerPicCircle = null;
        target.timeText = null;
        target.contentText = null;
        target.photoLayout = null;
    }
}
