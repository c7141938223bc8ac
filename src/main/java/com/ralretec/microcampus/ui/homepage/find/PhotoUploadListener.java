/*
 * Handles the result of setting the profile background image. On success, and only on the
 * signed-in user's own page, it shows the first local photo as the background. A toast then
 * reports success. On failure it dismisses the dialog and shows a failure toast.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.graphics.Bitmap;

import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.more.MomentUploader;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class PhotoUploadListener implements MomentUploader.UploadCallback {
	final PersonalHomePageActivity activity;
	private final List photoPaths;

	PhotoUploadListener(PersonalHomePageActivity activity,List photoPaths) {
		this.activity = activity;
		this.photoPaths = photoPaths;
	}

	@Override
	public void onUploadSuccess(String string) {
		activity.dismissProgressDialog();
		if(activity.userId==UserPreferences.getInstance().getCurrentUserId())
		{
			// Only the first path is used, so the list must hold at least one String file path.
			Bitmap bm1 = ImageFileUtils.getBitmapFromFile((String)photoPaths.get(0));
			activity.bgImage.setImageBitmap(bm1);
		}
		ToastUtils.getInstance().showMessage(activity, "设置成功");
	}

	@Override
	public void onUploadFailed(String errorMsg) {
		activity.dismissProgressDialog();
		ToastUtils.getInstance().showMessage(activity, "设置失败");
	}
}
