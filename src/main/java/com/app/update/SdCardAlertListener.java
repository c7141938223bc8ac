/*
 * Closes the notice shown when download finds no mounted storage card; the update is not resumed.
 */
package com.app.update;

import android.content.DialogInterface;

/** 无SD卡 */
class SdCardAlertListener implements DialogInterface.OnClickListener {

	final PaymentUpdater owner;

	SdCardAlertListener(PaymentUpdater payUpdate) {
		owner = payUpdate;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}

}
