/*
 * Listener for the incomplete-profile prompt: confirming starts UserInfoActivity from the host
 * MainTabActivity, and cancelling does nothing.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.UserInfoActivity;
import com.ralretec.microcampus.view.PromptDialog;

class CompleteProfileDialogListener implements PromptDialog.PromptListener {
	
	final MainTabActivity activity;
	
	CompleteProfileDialogListener(MainTabActivity activity){
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onCancel() { }
	
}
