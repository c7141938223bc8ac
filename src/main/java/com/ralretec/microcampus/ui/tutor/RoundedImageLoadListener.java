/*
 * Image loader callback that acts only on success: it gives the holder's thumbnail a corner radius
 * of 7 and then shows the loaded bitmap in it. Start, failure and cancel do nothing, so the
 * thumbnail keeps whatever it showed before.
 */
package com.ralretec.microcampus.ui.tutor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class RoundedImageLoadListener implements ImageLoadingListener {

	final MessageAdapter owner;
	private final MessageAdapter.ImageHolder holder;

	RoundedImageLoadListener(MessageAdapter adapter, MessageAdapter.ImageHolder imageHolder) {
		owner = adapter;
		this.holder = imageHolder;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		holder.thumbnail.setCornerRadius(7);
		holder.thumbnail.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}
}
