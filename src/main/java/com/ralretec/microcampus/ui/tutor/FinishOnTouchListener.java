/*
 * Closes the subject chooser on any touch of the view it is attached to, and returns true so the
 * touch is consumed and not passed on.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener {
	final ChooseSubjectActivity activity;

	FinishOnTouchListener(ChooseSubjectActivity chooseSubjectActivity) {
		this.activity = chooseSubjectActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.finish();
		return true;
	}
}
