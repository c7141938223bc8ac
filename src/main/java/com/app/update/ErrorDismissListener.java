/*
 * Closes the error dialog shown when the version reply carries a non-success ERRORCODE; nothing is
 * retried.
 */
package com.app.update;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
	
	final UpdateHandler owner;
	
	ErrorDismissListener(UpdateHandler updateHandler) {
		owner = updateHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
	
}
