/*
 * Connects each view field of UserInfoActivity to its widget in the inflated layout, and later
 * clears those fields. inject looks up every id through ButterKnife's Finder, casts the result to
 * the field's widget type and stores it on the target. reset sets the same twenty-six fields back
 * to null. inject must run before any code reads these fields, and after reset the fields must not
 * be used until inject runs again.
 */
package com.privinia.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class UserInfoActivity$$ViewInjector {
  /**
   * source is the object the views are searched in. findRequiredView throws when an id is not
   * found, so the target's layout must contain every id listed here. A cast also fails if a
   * widget's type differs from the type of its field.
   */
  public static void inject(ButterKnife.Finder finder, final com.privinia.activity.UserInfoActivity target, Object source) {
    // The quoted text only labels the view in the error raised when the id is missing.
    target.backButton = (ImageButton) finder.findRequiredView(source, R.id.ib_back, "field 'backImg'");
    target.qrcodeButton = (ImageButton) finder.findRequiredView(source, R.id.ibtn_qrcode, "field 'qrcodeImg'");
    target.headLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_head, "field 'headLayout'");
    target.headImage = (ImageView) finder.findRequiredView(source, R.id.img_head, "field 'headImg'");
    target.nameLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_name, "field 'nameLayout'");
    target.nameText = (TextView) finder.findRequiredView(source, R.id.text_name, "field 'nameTextView'");
    target.sexLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_sex, "field 'sexLayout'");
    target.sexText = (TextView) finder.findRequiredView(source, R.id.text_sex, "field 'sexTextView'");
    target.birthdayLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_birthday, "field 'birthdayLayout'");
    target.birthdayText = (TextView) finder.findRequiredView(source, R.id.text_birthday, "field 'birthdayTextView'");
    target.regionLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_region, "field 'regionLayout'");
    target.regionText = (TextView) finder.findRequiredView(source, R.id.text_region, "field 'regionTextView'");
    target.eduLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_edu, "field 'eduLayout'");
    target.eduTextView = (TextView) finder.findRequiredView(source, R.id.text_edu, "field 'eduTextView'");
    target.vocationLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_vocation, "field 'vocationLayout'");
    target.professionText = (TextView) finder.findRequiredView(source, R.id.text_vocation, "field 'proTextView'");
    target.dialectLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_dialect, "field 'dialectLayout'");
    target.dialectTextView = (TextView) finder.findRequiredView(source, R.id.text_dialect, "field 'dialectTextView'");
    target.bindDayooLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_binddayoo, "field 'bindDayooLayout'");
    target.bindPhoneLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_bindphone, "field 'bindPhoneLayout'");
    target.bindOtherLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_bindother, "field 'bindOtherLayout'");
    target.qqIcon = (ImageView) finder.findRequiredView(source, R.id.img_qq, "field 'qqImg'");
    target.weixinIcon = (ImageView) finder.findRequiredView(source, R.id.img_weixin, "field 'weixinImg'");
    target.weiboIcon = (ImageView) finder.findRequiredView(source, R.id.img_weibo, "field 'weiboImg'");
    target.exitButton = (Button) finder.findRequiredView(source, R.id.btn_exit, "field 'exitButton'");
    target.phoneText = (TextView) finder.findRequiredView(source, R.id.text_phone, "field 'phoneTextView'");
  }

  /**
   * Drops every reference set by inject, so the target no longer holds its views. Any later access
   * to these fields reads null.
   */
  public static void reset(com.privinia.activity.UserInfoActivity target) {
    target.backButton = null;
    target.qrcodeButton = null;
    target.headLayout = null;
    target.headImage = null;
    target.nameLayout = null;
    target.nameText = null;
    target.sexLayout = null;
    target.sexText = null;
    target.birthdayLayout = null;
    target.birthdayText = null;
    target.regionLayout = null;
    target.regionText = null;
    target.eduLayout = null;
    target.eduTextView = null;
    target.vocationLayout = null;
    target.professionText = null;
    target.dialectLayout = null;
    target.dialectTextView = null;
    target.bindDayooLayout = null;
    target.bindPhoneLayout = null;
    target.bindOtherLayout = null;
    target.qqIcon = null;
    target.weixinIcon = null;
    target.weiboIcon = null;
    target.exitButton = null;
    target.phoneText = null;
  }
}
