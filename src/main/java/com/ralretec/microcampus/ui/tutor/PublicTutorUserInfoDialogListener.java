/*
 * Answers the prompt dialog on the tutor publish screen. Confirming opens UserInfoActivity;
 * cancelling does nothing, so the user stays on the current screen.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.UserInfoActivity;
import com.ralretec.microcampus.view.PromptDialog;

class PublicTutorUserInfoDialogListener implements PromptDialog.PromptListener {
	final PublicTutorActivity activity;
	
	PublicTutorUserInfoDialogListener(PublicTutorActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onConfirm() {
		Intent i = new Intent(activity, UserInfoActivity.class);
		activity.startActivity(i);
	}

	@Override
	public void onCancel() {
	}
}
