package com.privinia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Runs on the handler's thread: it closes the progress dialog, then starts the signature-checked
 * install.
 */
final class UseUtil$5 implements Runnable {
	final ProgressDialog dialog;
	final Context context;

	UseUtil$5(ProgressDialog dialog, Context context) {
		super();
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void run() {
		dialog.cancel();
		UseUtil.installApk(context);
	}
};
