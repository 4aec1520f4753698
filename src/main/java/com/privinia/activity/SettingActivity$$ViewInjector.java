package com.privinia.activity;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

/**
 * Binds the SettingActivity view fields to views under the given root by id. The fields must be
 * non-private so this class can assign them.
 */
public class SettingActivity$$ViewInjector
{
  /**
   * findRequiredView throws if an id is missing from the layout, and the quoted text names the
   * field in that error. A missing view therefore fails here rather than later in loadSettings.
   */
  public static void inject(ButterKnife.Finder paramFinder, final SettingActivity paramSettingActivity, Object paramObject)
  {
    paramSettingActivity.userInfoLayout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.userinfo_item, "field 'userInfoLayout'"));
    paramSettingActivity.pushLayout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.push_item, "field 'pushLayout'"));
    paramSettingActivity.switchBtn = ((Switch)paramFinder.findRequiredView(paramObject, R.id.switch_btn, "field 'switchBtn'"));
    paramSettingActivity.cleanLayout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.clean_item, "field 'cleanLayout'"));
    paramSettingActivity.cacheSizeText = ((TextView)paramFinder.findRequiredView(paramObject, R.id.text_cachesize, "field 'cacheSizeText'"));
    paramSettingActivity.textSizeLayout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.textsize_item, "field 'textSizeLayout'"));
    paramSettingActivity.textSizeText = ((TextView)paramFinder.findRequiredView(paramObject, R.id.text_textsize, "field 'textSizeText'"));
    paramSettingActivity.updateLayout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.update_item, "field 'updateLayout'"));
    paramSettingActivity.versionText = ((TextView)paramFinder.findRequiredView(paramObject, R.id.text_version, "field 'versionText'"));
    paramSettingActivity.opinionLayout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.opinion_item, "field 'opinionLayout'"));
    paramSettingActivity.aboutLayout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.about_item, "field 'aboutLayout'"));
    paramSettingActivity.gzckLayout = ((LinearLayout)paramFinder.findRequiredView(paramObject, R.id.layout_gzck, "field 'gzckLayout'"));
    paramSettingActivity.gzrbLayout = ((LinearLayout)paramFinder.findRequiredView(paramObject, R.id.layout_gzrb, "field 'gzrbLayout'"));
    paramSettingActivity.backImgBtn = ((ImageButton)paramFinder.findRequiredView(paramObject, R.id.ib_back, "field 'backImgBtn'"));
    paramSettingActivity.qrCodeImgBtn = ((ImageButton)paramFinder.findRequiredView(paramObject, R.id.ibtn_qrcode, "field 'qrCodeImgBtn'"));
    paramSettingActivity.extraListLayout = ((LinearLayout)paramFinder.findRequiredView(paramObject, R.id.layout_itemlist, "field 'extraListLayout'"));
  }

  /**
   * Clears all sixteen bound fields, so code that uses them after reset sees null.
   */
  public static void reset(SettingActivity paramSettingActivity)
  {
    paramSettingActivity.userInfoLayout = null;
    paramSettingActivity.pushLayout = null;
    paramSettingActivity.switchBtn = null;
    paramSettingActivity.cleanLayout = null;
    paramSettingActivity.cacheSizeText = null;
    paramSettingActivity.textSizeLayout = null;
    paramSettingActivity.textSizeText = null;
    paramSettingActivity.updateLayout = null;
    paramSettingActivity.versionText = null;
    paramSettingActivity.opinionLayout = null;
    paramSettingActivity.aboutLayout = null;
    paramSettingActivity.gzckLayout = null;
    paramSettingActivity.gzrbLayout = null;
    paramSettingActivity.backImgBtn = null;
    paramSettingActivity.qrCodeImgBtn = null;
    paramSettingActivity.extraListLayout = null;
  }
}
