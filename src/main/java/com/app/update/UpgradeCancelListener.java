/*
 * Cancel on the upgrade prompt: for a mandatory upgrade it just closes, otherwise it also starts
 * payment if the client is installed, skipping the upgrade.
 */
package com.app.update;

import android.content.DialogInterface;

/** 版本检测结果 -- 取消 */
class UpgradeCancelListener implements DialogInterface.OnClickListener {

	final PaymentUpdater owner;

	UpgradeCancelListener(PaymentUpdater payUpdate) {
		owner = payUpdate;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {

		if (owner.optional.equals("0")) {
			dialog.dismiss();

		} else {
			dialog.dismiss();
			if(owner.installed)
				owner.startPayment();
		}
		dialog.dismiss();
	}

}
