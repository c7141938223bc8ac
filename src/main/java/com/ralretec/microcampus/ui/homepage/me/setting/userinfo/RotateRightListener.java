/*
 * Rotate button on the crop screen: it passes 90 degrees, a quarter-turn, to the crop view.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.View;

class RotateRightListener implements View.OnClickListener {
	
	final CropImageActivity activity;
	
	RotateRightListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cropView.rotate(90.0F);
	}
}
