/*
 * Base for the app's activities. onCreate applies the saved push on/off preference each time an
 * activity is created. setContentView(int) is the point where views are injected, a translucent
 * status bar is set on Android 4.4 and later, portrait is fixed, and appAction and imageLoader are
 * set. Subclasses must call it before using those fields. onStop records whether the whole app has
 * gone to the background.
 */
package com.privinia.activity;

import action.AppAction;
import action.impl.AppActionImpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.privinia.DayooApplication;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.UseUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

public class BaseActivity extends FragmentActivity {
	public AppAction appAction;
	protected ImageLoader imageLoader;
	/**
	 * Updated only in onStop; false until the first stop.
	 */
	public boolean isBackground;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PushAgent.getInstance(this).onAppStart();
		if(getSharedPreferences("pushIsEnable",Context.MODE_PRIVATE).getBoolean("pushIsEnable",true)){
			PushAgent.getInstance(this).enable();
		}else{
			PushAgent.getInstance(this).disable();
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Runs right after the layout is inflated, so injected fields are bound before any
		// subclass code that follows.
		ButterKnife.inject(this);

		// Android 4.4以上时，设置透明状态栏
		if(	Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// 设置不允许横屏、屏幕旋转180°
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Built with the API URL from PropertiesUtil, which the application loads first in its
		// onCreate.
		appAction = AppActionImpl.getInstance(this, PropertiesUtil.getApiServerUrl());

		imageLoader = DayooApplication.getImageLoader();
	}

	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Checks the app as a whole, not just this activity, each time the activity stops.
		isBackground = UseUtil.isAppInBackground(this);
		Log.i("isBackGround",""+isBackground);
	}
}
