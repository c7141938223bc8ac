/*
 * Radio-button click listener that selects payment way 1 in YixunActivity.payWayIndex, which makes
 * the confirm button create a trade.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

class SecondPayRadioListener implements View.OnClickListener {

	final YixunActivity activity;

	SecondPayRadioListener(YixunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payWayIndex = 1;
	}

}
