/*
 * Closes the sign-message screen it was built with by finishing that activity on any click of a
 * view it is attached to.
 */
package com.ralretec.microcampus.sign;

import android.view.View;

class CloseOnClickListener implements View.OnClickListener {
	private final ShowSignMessageActivity activity;

	CloseOnClickListener(ShowSignMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
