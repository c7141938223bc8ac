/*
 * Closes the dialog shown after the third download failure; no further download or payment step
 * follows.
 */
package com.app.update;

import android.content.DialogInterface;

/** 下载错误 */
class DownloadErrorListener implements DialogInterface.OnClickListener {

	final UpdateHandler owner;

	DownloadErrorListener(UpdateHandler updateHandler) {
		owner = updateHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();

	}

}
