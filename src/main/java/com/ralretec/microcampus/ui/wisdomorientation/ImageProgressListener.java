/*
 * Ties the visibility of the activity's barCodeButton to the state of a bar code image load. The
 * button is visible while loading and after a failure or cancellation, and only a completed load
 * hides it.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageProgressListener implements ImageLoadingListener {

	final WisdomOrientationActivity activity;

	ImageProgressListener(WisdomOrientationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.barCodeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.barCodeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only a loaded bitmap hides the button; every other outcome leaves it visible.
		activity.barCodeButton.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.barCodeButton.setVisibility(View.VISIBLE);
	}
}
