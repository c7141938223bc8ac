/*
 * Routes a PromptDialog's buttons to a YixunActivity: confirming runs queryTrade and cancelling
 * runs cancelPendingTrade, so both outcomes end in an activity call.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.view.PromptDialog;

class ActivityDialogListener implements PromptDialog.PromptListener {
	final YixunActivity activity;

	ActivityDialogListener(YixunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		this.activity.queryTrade();
	}

	@Override
	public void onCancel() {
		this.activity.cancelPendingTrade();
	}
}
