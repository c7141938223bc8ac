/*
 * Tracks loading of the image at one pager position. The progress bar is visible while the image
 * loads and hidden when loading ends. The activity's loadedFlags entry for that position is true
 * only after a successful load.
 */
package com.ralretec.microcampus.ui.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

class ShowWebImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener
{
	final ShowWebImageActivity activity;
	private final ProgressBar progressBar;
	/**
	 * Index into activity.loadedFlags, so it must be less than that array's length.
	 */
	private final int position;

	ShowWebImageLoadListener(ShowWebImageActivity activity, ProgressBar progressBar, int position)
	{
		this.activity = activity;
		this.progressBar = progressBar;
		this.position = position;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		this.progressBar.setVisibility(View.GONE);
		this.activity.loadedFlags[position] = true;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		this.progressBar.setVisibility(View.GONE);
		this.activity.loadedFlags[position] = false;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		this.progressBar.setVisibility(View.VISIBLE);
		// The flag is cleared at the start, so an image that is loaded again counts as not loaded
		// until that load completes.
		this.activity.loadedFlags[position] = false;
	}
}
