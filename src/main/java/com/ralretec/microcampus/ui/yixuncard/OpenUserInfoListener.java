/*
 * PromptDialog listener that leaves the current screen either way: confirming starts
 * UserInfoActivity and then finishes the helper's context, and cancelling only finishes it.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.UserInfoActivity;
import com.ralretec.microcampus.view.PromptDialog;

class OpenUserInfoListener implements PromptDialog.PromptListener {
	final DialogHelper dialogHelper;

	OpenUserInfoListener(DialogHelper dialogHelper) {
		this.dialogHelper = dialogHelper;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.setClass(dialogHelper.context, UserInfoActivity.class);
		dialogHelper.context.startActivity(intent);

		// The context is used first to start the user-info screen and only then cast to Activity
		// and finished, so a non-Activity context fails at this cast.
		Activity activity = (Activity) dialogHelper.context;
		activity.finish();
	}

	@Override
	public void onCancel() {
		Activity activity = (Activity) dialogHelper.context;
		activity.finish();
	}
}
