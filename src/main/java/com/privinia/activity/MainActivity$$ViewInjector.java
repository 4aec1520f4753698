/*
 * Copies views from a layout into the view fields of a MainActivity and clears them again. inject
 * looks up each field's view by resource id through the ButterKnife finder and casts it to the
 * field's declared type. reset sets every one of those fields back to null. The two methods must
 * name the same set of fields, or a reference will outlive the views it points to.
 */
package com.privinia.activity;

import butterknife.ButterKnife;

import com.privinia.view.CircleImageView;
import com.gznsnews.privinia.R;

public class MainActivity$$ViewInjector {
	/**
	 * Every lookup goes through findRequiredView, so a layout without one of these ids fails at
	 * once, and the quoted field description ends up in the failure message. Each cast must match
	 * the widget class the layout really uses for that id, or a ClassCastException is thrown. The
	 * lookups are independent of each other, so their order carries no meaning. Every MainActivity
	 * method that touches these fields needs this to have run first.
	 */
	public static void inject(ButterKnife.Finder finder,
			final com.privinia.activity.MainActivity target, Object source) {
		target.drawerLayout = (android.support.v4.widget.DrawerLayout) finder
				.findRequiredView(source, R.id.layout_drawer, "field 'drawerLayout'");
		target.voiceIbtn = (android.widget.ImageButton) finder.findRequiredView(
				source, R.id.ibtn_voice, "field 'voiceIbtn'");
		target.serviceLayout = (android.widget.LinearLayout) finder
				.findRequiredView(source, R.id.layout_service, "field 'serviceLayout'");
		target.headerPicCircle = (CircleImageView) finder.findRequiredView(
				source, R.id.circle_header_pic, "field 'headerPicCircle'");
		target.nameText = (android.widget.TextView) finder.findRequiredView(source,
				R.id.text_name, "field 'nameText'");
		target.newsRssLayout = (android.widget.LinearLayout) finder
				.findRequiredView(source, R.id.layout_newsRss, "field 'newsRssLayout'");
		target.shopLayout = (android.widget.LinearLayout) finder.findRequiredView(
				source, R.id.layout_shop, "field 'shopLayout'");
		target.guangzhouLayout = (android.widget.LinearLayout) finder
				.findRequiredView(source, R.id.layout_guangzhou, "field 'guangzhouLayout'");
		target.xinxiLayout = (android.widget.LinearLayout) finder.findRequiredView(
				source, R.id.layout_xinxi, "field 'xinxiLayout'");
		target.panyuLayout = (android.widget.LinearLayout) finder.findRequiredView(
				source, R.id.layout_panyu, "field 'panyuLayout'");
		target.ditieLayout = (android.widget.LinearLayout) finder.findRequiredView(
				source, R.id.layout_ditie, "field 'ditieLayout'");
		target.laorenLayout = (android.widget.LinearLayout) finder.findRequiredView(
				source, R.id.layout_laoren, "field 'laorenLayout'");
		target.guangzhouText = (android.widget.TextView) finder.findRequiredView(
				source, R.id.text_guangzhou, "field 'guangzhouText'");
		target.xinxiText = (android.widget.TextView) finder.findRequiredView(source,
				R.id.text_xinxi, "field 'xinxiText'");
		target.panyuText = (android.widget.TextView) finder.findRequiredView(source,
				R.id.text_panyu, "field 'panyuText'");
		target.ditieText = (android.widget.TextView) finder.findRequiredView(source,
				R.id.text_ditie, "field 'ditieText'");
		target.laorenText = (android.widget.TextView) finder.findRequiredView(
				source, R.id.text_laoren, "field 'laorenText'");
		target.areaRssLayout = (android.widget.LinearLayout) finder
				.findRequiredView(source, R.id.layout_areaRss, "field 'areaRssLayout'");
		// MainActivity reads this group's children by position (0 to 3), so the layout's
		// RadioButton order matters as much as the id.
		target.mRadioGroup = (android.widget.RadioGroup) finder.findRequiredView(
				source, R.id.rb_tabGroup, "field 'mRadioGroup'");
		target.mViewPager = (android.support.v4.view.ViewPager) finder
				.findRequiredView(source, R.id.vp_content, "field 'mViewPager'");
		// MainActivity later inserts the player view into this layout at child index 2, so the
		// layout must already have at least two children.
		target.bottomTabLayout = (android.widget.RelativeLayout) finder
				.findRequiredView(source, R.id.layout_bottom, "field 'bottomTabLayout'");
		target.paperLayout = (android.widget.LinearLayout) finder
				.findRequiredView(source, R.id.layout_paper, "field 'paperLayout'");
	}

	/**
	 * Call this on the same target that was injected, when its views go away, so that the activity
	 * no longer holds them. Any field added to inject needs a matching line here.
	 */
	public static void reset(com.privinia.activity.MainActivity target) {
		target.drawerLayout = null;
		target.voiceIbtn = null;
		target.serviceLayout = null;
		target.headerPicCircle = null;
		target.nameText = null;
		target.newsRssLayout = null;
		target.shopLayout = null;
		target.guangzhouLayout = null;
		target.xinxiLayout = null;
		target.panyuLayout = null;
		target.ditieLayout = null;
		target.laorenLayout = null;
		target.guangzhouText = null;
		target.xinxiText = null;
		target.panyuText = null;
		target.ditieText = null;
		target.laorenText = null;
		target.areaRssLayout = null;
		target.mRadioGroup = null;
		target.mViewPager = null;
		target.bottomTabLayout = null;
		target.paperLayout = null;
	}
}
