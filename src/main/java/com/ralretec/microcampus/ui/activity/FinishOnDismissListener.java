/*
 * Dialog click handler that dismisses the dialog and then finishes its ActivityApplyActivity,
 * whichever button was pressed.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnClickListener {
	final ActivityApplyActivity activity;

	FinishOnDismissListener(ActivityApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
		activity.finish();
	}
}
