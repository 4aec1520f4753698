package com.privinia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

/**
 * "Update now" button. It takes UseUtil.progressDialog at click time and downloads to dayoo.apk in
 * the external storage root, the file installApk checks.
 */
final class UseUtil$2 implements DialogInterface.OnClickListener {

	final String downloadUrl;
	final Handler handler;
	final Context context;

	UseUtil$2(String downloadUrl, Handler handler, Context context) {
		super();
		this.downloadUrl = downloadUrl;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UseUtil.progressDialog.setTitle("正在下载");
		UseUtil.progressDialog.setMessage("请稍候...");
		File file = new File(Environment.getExternalStorageDirectory(),
				"dayoo.apk");
				// 下载安装包
		UseUtil.downloadApk(file, downloadUrl, handler, context,
				UseUtil.progressDialog);

	}
}
