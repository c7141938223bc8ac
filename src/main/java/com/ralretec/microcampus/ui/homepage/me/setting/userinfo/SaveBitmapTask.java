/*
 * Runnable that writes the cropped bitmap to the activity's output path at its quality setting,
 * then reports to the activity's handler.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.graphics.Bitmap;

import com.ralretec.microcampus.util.ImageFileUtils;

class SaveBitmapTask implements Runnable {
	
	final CropImageActivity activity;
	
	private final Bitmap bitmap;
	
	SaveBitmapTask(CropImageActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		try {
			ImageFileUtils.saveBitmap(bitmap, activity.outputFilePath, activity.quality);
			// The message is sent only after the write returns; CropImageHandler reads 0 as saved
			// and 1 as failed.
			activity.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
