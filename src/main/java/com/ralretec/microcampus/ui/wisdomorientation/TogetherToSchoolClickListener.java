/*
 * Opens TogetherToSchoolActivity from WalkMateActivity when the bound view is clicked.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.view.View;

class TogetherToSchoolClickListener implements View.OnClickListener {

	final WalkMateActivity activity;

	TogetherToSchoolClickListener(WalkMateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TogetherToSchoolActivity.class);
		activity.startActivity(intent);
	}
}
