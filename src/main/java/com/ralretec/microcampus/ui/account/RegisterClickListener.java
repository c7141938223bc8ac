package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.view.View;

/**
 * Opens the first registration step from the login screen.
 */
class RegisterClickListener implements View.OnClickListener {
	
	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,RegisterNewActivityA.class));
	}
}
