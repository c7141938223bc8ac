/*
 * Hides the capture helper's mask view, with its hide animation, whenever the popup it is attached
 * to is dismissed.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.View;
import android.widget.PopupWindow;

class CaptureDismissListener implements PopupWindow.OnDismissListener {
	
	final ImageCaptureHelper helper;
	
	CaptureDismissListener(ImageCaptureHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onDismiss() {
		// The mask is optional on the helper, so nothing is animated when it is null.
		if (helper.maskView != null) {
			helper.maskView.setVisibility(View.GONE);
			helper.maskView.startAnimation(helper.hideAnimation);
		}
	}
}
