/*
 * Rotate button on the crop screen: it passes 270 degrees to the crop view.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.View;

class RotateLeftListener implements View.OnClickListener {
	
	final CropImageActivity activity;
	
	RotateLeftListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Three quarter-turns, where the right-hand button passes 90.
		activity.cropView.rotate(270.0F);
	}
}
