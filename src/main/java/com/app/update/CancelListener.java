/*
 * Cancel button of the failed-request dialog; it only closes the dialog, so payment is not
 * started.
 */
package com.app.update;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final UpdateHandler owner;

	CancelListener(UpdateHandler updateHandler) {
		owner = updateHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}

}
