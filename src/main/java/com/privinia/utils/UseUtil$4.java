package com.privinia.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update on a background thread, then posts the install, or the failure, to the
 * handler.
 */
final class UseUtil$4 extends Thread {
	final String downloadUrl;
	final File apkFile;
	final ProgressDialog dialog;
	final Context context;
	final Handler handler;

	UseUtil$4(String downloadUrl, File apkFile, ProgressDialog dialog,
	          Context context, Handler handler) {
		super();
		this.downloadUrl = downloadUrl;
		this.apkFile = apkFile;
		this.dialog = dialog;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			int progressLength = 0; // 已下载完成的文件长度
			URL url = new URL(downloadUrl);
			HttpURLConnection con = (HttpURLConnection) url
					.openConnection();
			con.setRequestMethod("GET");
			con.connect();
			// Only HTTP 200 continues; any other code, like an I/O error, posts the failure instead.
			if (con.getResponseCode() == 200) {
				InputStream is = con.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				// -1 when the length is unknown, in which case progress updates are skipped.
				long total = con.getContentLength(); // 文件的总长度
				dialog.setMax((int) total); // 进度条的最大值

				int len = 0;
				byte[] buff = new byte[2 * 1024];
				while ((len = is.read(buff)) != -1) {
					fos.write(buff, 0, len);
					progressLength += len;
					if (total > 0) {
						dialog.setProgress(progressLength); // 更新进度条
					}
				}
				fos.flush();
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (con != null) {
					con.disconnect();
				}

				// 通过主线程来执行更新UI的任务
				UseUtil.postInstall(context, handler, dialog);
			} else {
				UseUtil.postDownloadFailed(context, handler, dialog);
			}


		} catch (IOException e) {
			e.printStackTrace();
			UseUtil.postDownloadFailed(context, handler, dialog);
		}
	}
};
