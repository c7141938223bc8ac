/*
 * Fades out the picker's shade layout on every dismissal of the gender popup, whether from cancel,
 * a selection or an outside touch.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.View;
import android.widget.PopupWindow;

class GenderDismissListener implements PopupWindow.OnDismissListener {

	final GenderChooserPopup popup;
	
	GenderDismissListener(GenderChooserPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onDismiss() {
		popup.parentLayout.setVisibility(View.GONE);
		popup.parentLayout.startAnimation(popup.exitAnimation);
	}
	
}
