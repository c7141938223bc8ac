/*
 * On a completed load, rounds the holder's thumbnail with radius 7 and shows the bitmap there, not
 * in the view argument, so the holder must still point at the intended row. The other loader
 * events are ignored.
 */
package com.ralretec.microcampus.ui.tutor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class RoundedThumbnailLoadListener implements ImageLoadingListener {

	final MessageAdapter owner;
	private final MessageAdapter.ImageHolder holder;

	RoundedThumbnailLoadListener(MessageAdapter adapter, MessageAdapter.ImageHolder imageHolder) {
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
