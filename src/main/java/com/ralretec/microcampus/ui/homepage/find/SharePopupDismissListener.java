/*
 * Closes the owning SharePopup's moreMenu whenever the popup window is dismissed.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.PopupWindow;

class SharePopupDismissListener implements PopupWindow.OnDismissListener {
	final SharePopup sharePopup;

	SharePopupDismissListener(SharePopup sharePopup) {
		this.sharePopup = sharePopup;
	}

	@Override
	public void onDismiss() {
		sharePopup.moreMenu.dismiss();
	}
}
