/*
 * Confirm button of the pay-way dialog, branching on the index written by the two radio listeners.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

import com.ralretec.microcampus.ui.yixuncard.pay.PayChecker;
import com.ralretec.microcampus.view.ContentViewDialog;

class PayWayConfirmListener implements View.OnClickListener {

	final YixunActivity activity;

	private final ContentViewDialog dialog;

	PayWayConfirmListener(YixunActivity activity, ContentViewDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		
		// Way 0 continues to getYixunCardCanshu only when PayChecker passes, and way 1 resets the
		// index to 0 and creates a trade. In both branches orderState returns to -1.
		if (activity.payWayIndex == 0) {
			PayChecker paymentHandler = new PayChecker(activity);
			if (!paymentHandler.check()) {
				activity.orderState = -1;
			} else {
				activity.getYixunCardCanshu();
				activity.orderState = -1;
			}
		} else if (activity.payWayIndex == 1) {
			activity.orderState = -1;
			activity.payWayIndex = 0;
			activity.createTrade();
		}
	}
}
