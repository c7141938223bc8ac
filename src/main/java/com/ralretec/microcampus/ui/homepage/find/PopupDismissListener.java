/*
 * Calls the activity's hideShadow when the popup is dismissed.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.ui.homepage.more.Dismissible;

class PopupDismissListener implements Dismissible {
	final PersonalHomePageActivity activity;
PopupDismissListener(PersonalHomePageActivity activity){
	this.activity = activity;
}
	@Override
	public void dismiss() {
		activity.hideShadow();
	}
}
