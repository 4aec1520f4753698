/*
 * Thin wrappers over android.util.Log at the verbose, debug, info and error levels; each one
 * silently drops the message when its tag or its content is empty.
 */
package com.privinia.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    
	public static void logVerbose(String tag, String content) {
		// TextUtils.isEmpty is true for null as well as for zero length.
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Log.v(tag, content);
	}
	
	public static void logDebug(String tag, String content) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Log.d(tag, content);
	}
	

	
	public static void logInfo(String tag, String content) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Log.i(tag, content);
	}
	
	public static void logError(String tag, String content) {
		if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
			return;
		}
		Log.e(tag, content);
	}

}
