/*
 * After the user confirms, it marks the submit button as already redeemed and closes
 * InviteCodeExchangeActivity; cancelling leaves the screen open.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.view.PromptDialog;

class ExchangeDoneCallback implements PromptDialog.PromptListener {

	final InviteCodeExchangeActivity activity;
	
	ExchangeDoneCallback(InviteCodeExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.submitButton.setText("亲，您已经兑换过积分了！");
		activity.finish();
	}

	@Override
	public void onCancel() {
		
	}
}
