/*
 * Radio-button click listener that selects payment way 0 by writing it into the shared
 * YixunActivity.payWayIndex field.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

class BestPayRadioListener implements View.OnClickListener {

	final YixunActivity activity;

	BestPayRadioListener(YixunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payWayIndex = 0;
	}

}
