/*
 * PromptDialog listener whose confirm casts the DialogHelper's context to Activity and finishes
 * it, while cancel leaves the screen open.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;

import com.ralretec.microcampus.view.PromptDialog;

class FinishOnDismissListener implements PromptDialog.PromptListener {
	final DialogHelper dialogHelper;

	FinishOnDismissListener(DialogHelper dialogHelper) {
		this.dialogHelper = dialogHelper;
	}

	@Override
	public void onConfirm() {
		Activity activity = (Activity) dialogHelper.context;
		activity.finish();
	}

	@Override
	public void onCancel() {
	}
}
