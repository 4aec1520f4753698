/*
 * Looks up each settings-screen view by its id in the given source and stores it in the matching
 * package-private field of a SettingActivity; reset clears those same fields again. inject must
 * run once the layout holding these ids is in place, and reset lets the activity drop its
 * references to the views.
 */
package com.privinia.activity;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class SettingActivity$$ViewInjector
{
  /**
   * Every lookup goes through findRequiredView, so a missing id fails with the quoted field
   * description rather than leaving the field null. Each cast must match the widget type declared
   * in the layout, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source)
  {
    target.userInfoLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.userinfo_item, "field 'userInfoLayout'"));
    target.pushLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.push_item, "field 'pushLayout'"));
    target.switchBtn = ((Switch)finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn'"));
    target.cleanLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.clean_item, "field 'cleanLayout'"));
    target.cacheSizeText = ((TextView)finder.findRequiredView(source, R.id.text_cachesize, "field 'cacheSizeText'"));
    target.textSizeLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.textsize_item, "field 'textSizeLayout'"));
    target.textSizeText = ((TextView)finder.findRequiredView(source, R.id.text_textsize, "field 'textSizeText'"));
    target.updateLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.update_item, "field 'updateLayout'"));
    target.versionText = ((TextView)finder.findRequiredView(source, R.id.text_version, "field 'versionText'"));
    target.opinionLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.opinion_item, "field 'opinionLayout'"));
    target.aboutLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.about_item, "field 'aboutLayout'"));
    // The two link rows and the extra-item container are cast to LinearLayout, while the other
    // rows are RelativeLayout.
    target.gzckLayout = ((LinearLayout)finder.findRequiredView(source, R.id.layout_gzck, "field 'gzckLayout'"));
    target.gzrbLayout = ((LinearLayout)finder.findRequiredView(source, R.id.layout_gzrb, "field 'gzrbLayout'"));
    target.backImgBtn = ((ImageButton)finder.findRequiredView(source, R.id.ib_back, "field 'backImgBtn'"));
    target.qrCodeImgBtn = ((ImageButton)finder.findRequiredView(source, R.id.ibtn_qrcode, "field 'qrCodeImgBtn'"));
    target.extraListLayout = ((LinearLayout)finder.findRequiredView(source, R.id.layout_itemlist, "field 'extraListLayout'"));
  }

  /**
   * Sets back to null exactly the sixteen fields that inject assigns, so both lists have to change
   * together when a bound field is added or removed.
   */
  public static void reset(SettingActivity target)
  {
    target.userInfoLayout = null;
    target.pushLayout = null;
    target.switchBtn = null;
    target.cleanLayout = null;
    target.cacheSizeText = null;
    target.textSizeLayout = null;
    target.textSizeText = null;
    target.updateLayout = null;
    target.versionText = null;
    target.opinionLayout = null;
    target.aboutLayout = null;
    target.gzckLayout = null;
    target.gzrbLayout = null;
    target.backImgBtn = null;
    target.qrCodeImgBtn = null;
    target.extraListLayout = null;
  }
}
