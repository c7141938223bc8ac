/*
 * Handles the dialog's Cancel button. It deletes the partly written APK, closes the dialog and
 * sets the flag that stops DownloadTask's read loop after its current write.
 */
package com.ralretec.microcampus.appupdate.download;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

	final ApkDownloadDialog owner;

	CancelDownloadListener(ApkDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteApk();
		dialog.dismiss();
		owner.cancelled = true;
	}

}
