/*
 * Adapts LabelInfoActivity to the Dismissible interface, so code holding only a Dismissible can
 * close the activity's shadow overlay.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.ui.homepage.more.Dismissible;

class LabelInfoDismissListener implements Dismissible {
	final LabelInfoActivity activity;

	LabelInfoDismissListener(LabelInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Forwards dismiss to the activity's hideShadow.
	 */
	@Override
	public void dismiss() {
		activity.hideShadow();
	}
}
