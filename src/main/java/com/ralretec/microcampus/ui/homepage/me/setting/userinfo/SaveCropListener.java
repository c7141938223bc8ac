/*
 * Save button of the crop screen: it shows the progress dialog and starts the save with the view's
 * cropped bitmap.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.View;

class SaveCropListener implements View.OnClickListener {
	
	final CropImageActivity activity;
	
	SaveCropListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is shown first because the handler dismisses it once the save reports back.
		activity.progressDialog.show();
		activity.startSaveTask(activity.cropView.getCroppedBitmap());
	}
}
