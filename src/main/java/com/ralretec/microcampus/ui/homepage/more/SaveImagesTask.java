/*
 * Runs off the main thread and turns the images picked in ImageChooseActivity into JPEG copies
 * ready for upload, reporting back through the activity's uiHandler. Matching picks are re-encoded
 * straight from their path. Any other pick is first converted by ImageFileUtils.saveAsJpeg into a
 * fresh moment_image file. Each copy goes through getTemPath, with the tag used as the rotation
 * angle.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.text.TextUtils;

import com.ralretec.microcampus.util.ImageFileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class SaveImagesTask implements Runnable {

	final WriteMomentActivity activity;
	
	private final HashSet selectedImages;

	SaveImagesTask(WriteMomentActivity activity, HashSet selectedImages){
		this.activity = activity;
		this.selectedImages = selectedImages;
	}

	@Override
	public void run() {
		Iterator iterator = selectedImages.iterator();

		List<String> imagePathList = new ArrayList<>();

		while (iterator.hasNext()) {
			ImageChooseActivity.SelectedImage selectedImage = (ImageChooseActivity.SelectedImage) iterator.next();

			String imageName = selectedImage.imageName.toLowerCase();

			String finalImagePath = activity.getImagePath();

			String newPath = "";

			// The lowercased imageName is compared with these two strings to decide whether a
			// conversion step is needed.
			if ("image/jpeg".equals(imageName) || "image/jpg".equals(imageName)) {
				newPath = "";
				// An empty tag means no rotation.
				if (TextUtils.isEmpty(selectedImage.tag)) {
					newPath = activity.getTemPath(selectedImage.imagePath, 0);
				} else {
					newPath = activity.getTemPath(selectedImage.imagePath, Integer.parseInt(selectedImage.tag));
				}
				if (!TextUtils.isEmpty(newPath)) {
					imagePathList.add(newPath);
				}
			} else {

				if (ImageFileUtils.saveAsJpeg(selectedImage.imagePath, finalImagePath)) {

					if (TextUtils.isEmpty(selectedImage.tag)) {
						newPath = activity.getTemPath(finalImagePath, 0);
					} else {
						newPath = activity.getTemPath(finalImagePath, Integer.parseInt(selectedImage.tag));
					}

					if (!TextUtils.isEmpty(newPath)) {
						imagePathList.add(newPath);
					}
				} else {
					// A failed conversion posts message 2 and drops the whole batch, so copies
					// already written are not reported.
					activity.uiHandler.sendEmptyMessage(2);
					return;
				}
			}
		}

		// Message 1 carries the written paths in HashSet iteration order.
		activity.uiHandler.obtainMessage(1, imagePathList).sendToTarget();
	}

}
