/*
 * When the popup is dismissed, calls the activity's setTabView(false) to switch the tab view off.
 */
package com.ralretec.microcampus.ui.tutor;

class TabViewCallback implements AnimatedPopupWindow.DismissCallback {
	final FindTutorActivity activity;

	TabViewCallback(FindTutorActivity findTutorActivity) {
		this.activity = findTutorActivity;
	}

	@Override
	public void onDismissed() {
		activity.setTabView(false);
	}
}
