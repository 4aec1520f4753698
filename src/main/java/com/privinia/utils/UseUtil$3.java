package com.privinia.utils;

import android.content.DialogInterface;

/**
 * Only closes the "already latest version" notice.
 */
final class UseUtil$3 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog,
	                    int which) {
		dialog.dismiss();

	}
}
