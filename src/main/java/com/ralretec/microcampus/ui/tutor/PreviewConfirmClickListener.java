/*
 * On confirm, hands the previewed message position and image file name back to the caller as an OK
 * result, saves the image through PreviewActivity's static state and finishes the screen.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PreviewConfirmClickListener implements View.OnClickListener {
	final PreviewActivity activity;
	
	PreviewConfirmClickListener(PreviewActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		Intent result = new Intent();
		result.putExtra("position", PreviewActivity.messagePosition);
		result.putExtra("preview", PreviewActivity.imageFileName);
		// The result is set before finish(), which is required for the calling activity to receive
		// it in onActivityResult.
		activity.setResult(Activity.RESULT_OK, result);
		PreviewActivity.saveImage();
		activity.finish();
	}
}
