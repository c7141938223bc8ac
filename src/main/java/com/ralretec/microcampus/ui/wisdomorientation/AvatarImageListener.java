/*
 * Shows a fixed default avatar drawable on the round view it was built with when an image load
 * fails. The start, completion and cancellation callbacks do nothing, so on success the view keeps
 * whatever the image loader itself displays.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.graphics.Bitmap;
import android.view.View;

import com.ralretec.microcampus.view.RoundImageView;
import com.ralretec.zhangshangxiyou.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class AvatarImageListener implements ImageLoadingListener {

	final WalkMateMarkerClickListener owner;

	/**
	 * Holds the avatar view
	 */
	private final RoundImageView avatarView;
	
	AvatarImageListener(WalkMateMarkerClickListener owner, RoundImageView avatarView) {
		this.owner = owner;
		this.avatarView = avatarView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure is the only case that touches the view: the default drawable replaces whatever
		// the avatar view showed before.
		avatarView.setImageResource(R.drawable.avatar_find_default);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
