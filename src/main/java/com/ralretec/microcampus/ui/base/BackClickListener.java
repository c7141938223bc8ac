/*
 * Finishes the given header activity on a click, but only when its isBackToFinish hook returns
 * true.
 */
package com.ralretec.microcampus.ui.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final HeaderBaseActivity activity;

	BackClickListener(HeaderBaseActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {

		if(activity.isBackToFinish()) {
			activity.finish();
		}
	}

}
