/*
 * Passes the cancel click on the preview screen to PreviewActivity.closeActivity.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

class PreviewCancelClickListener implements View.OnClickListener {
	final PreviewActivity activity;
	
	PreviewCancelClickListener(PreviewActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
