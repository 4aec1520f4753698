/*
 * Builds one intent for the camera crop action on a given image. Its fixed extras ask for a 1:1
 * crop scaled to 200 by 200 pixels and returned in the result.
 */
package com.privinia.utils;

import android.content.Intent;
import android.net.Uri;

public class PicUtil {

	/**
	 * 系统裁剪：a square crop of the image at uri. The cropped picture comes back as a Bitmap in
	 * the result's "data" extra, so the output is kept small.
	 */
	public static Intent getCropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}
}
