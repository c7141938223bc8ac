/*
 * Opens InviteCodeExchangeActivity from InvitedActivity so the user can enter a friend's
 * invitation code; the intent carries no extras.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

class OpenExchangeClickListener implements View.OnClickListener {

	final InvitedActivity activity;
	
	OpenExchangeClickListener(InvitedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InviteCodeExchangeActivity.class);
		activity.startActivity(intent);
	}
}
