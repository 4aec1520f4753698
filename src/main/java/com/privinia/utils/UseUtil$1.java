package com.privinia.utils;

import android.content.DialogInterface;

/**
 * "Later" button: closes the update prompt and downloads nothing.
 */
final class UseUtil$1 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog,
	                    int which) {
		dialog.dismiss();
	}
}
