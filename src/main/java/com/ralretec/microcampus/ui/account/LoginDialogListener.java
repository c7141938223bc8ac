/*
 * Answers a PromptDialog raised from LoginActivity's login click handler. Confirming dismisses the
 * dialog and then calls bindAccount on the activity reached through that handler. Cancelling only
 * dismisses it.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.view.PromptDialog;

/**
 * 登录对话框监听
 */
class LoginDialogListener implements PromptDialog.PromptListener {
	
	final LoginActivity.LoginClickListener parent;
	
	private final PromptDialog dialog;

	LoginDialogListener(LoginActivity.LoginClickListener parent, PromptDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		parent.activity.bindAccount();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
