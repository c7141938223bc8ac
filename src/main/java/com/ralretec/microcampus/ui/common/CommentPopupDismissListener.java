/*
 * When the popup closes, hides the shadow container that CommentPopup last set in buildPopup and
 * plays its exit animation.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;
import android.widget.PopupWindow;

class CommentPopupDismissListener implements PopupWindow.OnDismissListener {

	private final CommentPopup popup;

	CommentPopupDismissListener(CommentPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.container.setVisibility(View.GONE);
		popup.container.startAnimation(popup.exitAnimation);
	}

}
