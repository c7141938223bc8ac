/*
 * Confirm on the upgrade prompt: starts downloading the package from the reply's address, then
 * closes the prompt.
 */
package com.app.update;

import android.content.DialogInterface;

/** 版本检测结果 -- 升级 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {

	final PaymentUpdater owner;

	UpgradeConfirmListener(PaymentUpdater payUpdate) {
		owner = payUpdate;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		owner.download(owner.url, "bestpay");
		dialog.dismiss();
	}

}
