/*
 * Opens the feedback conversation screen for the About activity and then makes the feedback
 * screen's back button visible.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

	final AboutActivity activity;

	FeedbackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.fb.FeedbackAgent.openFeedback(activity);
		com.umeng.fb.FeedbackAgent.setGoBackButtonVisible();
		
	}
}
