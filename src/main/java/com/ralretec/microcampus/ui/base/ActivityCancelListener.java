package com.ralretec.microcampus.ui.base;

import android.content.DialogInterface;

/**
 * Handles a user cancel. It sets replyWanted to false before calling the hook, so the hook can
 * read the cancelled state.
 */
class ActivityCancelListener implements DialogInterface.OnCancelListener {

	final BaseActivity activity;

	ActivityCancelListener(BaseActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.replyWanted = false;
		activity.onDialogCancelled();
	}

}
