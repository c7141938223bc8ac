/*
 * Reacts to the exchange confirm dialog: confirming calls the activity's exchange() through the
 * parent click listener, and cancelling only dismisses the dialog.
 */
package com.ralretec.microcampus.ui.integralmall;

import com.ralretec.microcampus.view.PromptDialog;

class ExchangeDialogListener implements PromptDialog.PromptListener {

	final ExchangeClickListener parent;
	private final PromptDialog dialog;

	ExchangeDialogListener(ExchangeClickListener parent, PromptDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}


	@Override
	public void onConfirm() {
		parent.activity.exchange();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}


}
