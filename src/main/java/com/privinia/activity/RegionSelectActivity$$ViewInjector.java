/*
 * Binds the region picker's views to the fields of a RegionSelectActivity, and clears those fields
 * again. inject looks up each layout id through the ButterKnife finder and casts the view to the
 * field's widget type. It must therefore run after the layout is set and before any code reads
 * those fields. reset nulls the same ten fields, so the activity stops holding references to the
 * views.
 */
package com.privinia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.view.WheelView;
import com.gznsnews.privinia.R;

public class RegionSelectActivity$$ViewInjector {
   public static void inject(ButterKnife.Finder finder, final RegionSelectActivity target, Object source) {
      View view;
      // findRequiredView fails rather than returning null when the id is missing from the source.
      // The quoted text only labels the field in that failure.
      view = finder.findRequiredView(source, R.id.wv_region, "field 'mRegionWheelView'");
      target.regionWheel = (WheelView) view;
      view = finder.findRequiredView(source, R.id.wv_street, "field 'mStreetWheelView'");
      target.streetWheel = (WheelView) view;
      view = finder.findRequiredView(source, R.id.gv_collect, "field 'mCollectStreetGridView'");
      target.collectGrid = (GridView) view;
      view = finder.findRequiredView(source, R.id.ib_back, "field 'mBackBtn'");
      target.backButton = (ImageButton) view;
      view = finder.findRequiredView(source, R.id.cb_collect, "field 'mCollectBtn'");
      target.collectCheckBox = (CheckBox) view;
      view = finder.findRequiredView(source, R.id.tv_location, "field 'mLocationText'");
      target.locationText = (TextView) view;
      view = finder.findRequiredView(source, R.id.tv_region_street, "field 'mTitleAddressText'");
      target.titleAddressText = (TextView) view;
      view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mConfirmButton'");
      target.confirmButton = (Button) view;
      view = finder.findRequiredView(source, R.id.layout_location, "field 'mLocationLayout'");
      target.locationLayout = (LinearLayout) view;
      // The "update location" control is a TextView, but the activity registers it for clicks and
      // handles it in onClick like a button.
      view = finder.findRequiredView(source, R.id.tv_updata, "field 'updateButton'");
      target.updateButton = (TextView) view;
   }

   public static void reset(RegionSelectActivity target) {
      target.regionWheel = null;
      target.streetWheel = null;
      target.collectGrid = null;
      target.backButton = null;
      target.collectCheckBox = null;
      target.locationText = null;
      target.titleAddressText = null;
      target.confirmButton = null;
      target.locationLayout = null;
      target.updateButton = null;
   }
}
