/*
 * Confirm sets the owner's record status to 4, calls the adapter's resend listener with the record
 * and position if one is set, then closes the dialog; cancel only closes it.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.view.PromptDialog;

class StatusConfirmListener implements PromptDialog.PromptListener {
	final MessageAdapter.ResendClickListener owner;
	private final PromptDialog dialog;

	StatusConfirmListener(MessageAdapter.ResendClickListener listener, PromptDialog promptDialog) {
		owner = listener;
		this.dialog = promptDialog;
	}

	@Override
	public void onConfirm() {
		// The status is changed before the callback, so the listener sees the new value.
		owner.record.setStatus(4);
		if (owner.adapter.resendListener != null) {
			owner.adapter.resendListener.onResend(owner.record, owner.position);
		}
		dialog.dismiss();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
