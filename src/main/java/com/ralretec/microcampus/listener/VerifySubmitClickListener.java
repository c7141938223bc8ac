/*
 * Submit button of the verify dialog: it reads the number and password, checks them through
 * VerificationDialogs, submits them, and closes the dialog. It reads the static verifyView and
 * verifyConfig of VerificationDialogs, so those must be set before the button can be clicked.
 */
package com.ralretec.microcampus.listener;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.view.ContentViewDialog;

/**
 * 设置验证点击事件监听
 *
 */
class VerifySubmitClickListener implements View.OnClickListener {
	private final ContentViewDialog verifyDialog;
	private final EditText verifiedNumber;
	private final EditText password;
	private final Context context;
	private final String resolveId;
	private final String resouceType;
	private final ResourceItem accountCallback; 
	private final AccountLoginListener openResourceListener;

	VerifySubmitClickListener(EditText verifiedNumber, EditText password, Context context,
			String resolveId, String resouceType, ResourceItem accountCallback, 
			AccountLoginListener openResourceListener, ContentViewDialog verifyDialog) {
		this.verifiedNumber = verifiedNumber;
		this.password = password;
		this.context = context;
		this.resolveId = resolveId;
		this.resouceType = resouceType;
		this.accountCallback = accountCallback;
		this.openResourceListener = openResourceListener;
		this.verifyDialog = verifyDialog;
	}

	@Override
	public void onClick(View v) {
		// Both texts are passed on as typed, without trimming.
		String number = verifiedNumber.getText().toString();
		String psw = password.getText().toString();
		// When the check fails, the method returns with the dialog still open, so the user can
		// correct the input.
		if (!VerificationDialogs.validateVerifyInput(context, VerificationDialogs.verifyView, number, psw, "", "1", VerificationDialogs.verifyConfig)) {
			return;
		}
		VerificationDialogs.submitResourceVerify(context, number, psw, resolveId, resouceType, accountCallback, openResourceListener);
		// The dialog closes as soon as submitResourceVerify returns, without waiting for any
		// result.
		verifyDialog.dismiss();
	}
}
