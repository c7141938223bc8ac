/*
 * Cancel button of the pay-way dialog: it closes the dialog, resets the activity's orderState to
 * -1 and asks the activity to cancel the trade.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

import com.ralretec.microcampus.view.ContentViewDialog;

class PayWayCancelListener implements View.OnClickListener {

	final YixunActivity activity;

	private final ContentViewDialog dialog;

	PayWayCancelListener(YixunActivity activity, ContentViewDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		activity.orderState = -1;
		activity.cancelTrade();
	}
}
