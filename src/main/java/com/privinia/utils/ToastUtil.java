package com.privinia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. show and showToast do the same; callers use both names.
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text) {
		showToast(context, text);
	}
}
