/*
 * Click handler that opens ResetPasswordAActivity from the LoginActivity it holds, without
 * finishing that activity, so the login screen stays underneath.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
	
	final LoginActivity activity;

	ForgotPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,ResetPasswordAActivity.class));
	}
}
