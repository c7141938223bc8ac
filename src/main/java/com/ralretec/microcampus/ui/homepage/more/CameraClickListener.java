/*
 * Starts the camera for the share editor while photo slots remain. Like
 * WriteMomentActivity.setCamera, it creates the output file at ImageCaptureHelper.getImagePath()
 * ahead of time. It then uses request code 2, which the activity handles as REQUEST_CAMERA.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;

import java.io.File;
import java.io.IOException;

class CameraClickListener implements View.OnClickListener {
	final WriteMomentActivity activity;
	
	CameraClickListener(WriteMomentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A share holds at most 9 photos; with 9 already chosen, only the limit toast appears.
		if ((9 - activity.imageAdapter.getShareImageCount()) > 0) {

			if (ImageFileUtils.isSdCardMounted()) {
				// 有SD卡
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File out = new File(ImageCaptureHelper.getImagePath());
				try {
					if (!out.getParentFile().exists()) {
						out.getParentFile().mkdirs();
					}

					if (!out.exists()) {
						out.createNewFile();
					}
					Uri uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					// Reached only if the file setup above threw nothing; an IOException skips the
					// launch.
					activity.startActivityForResult(intent, 2);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// 没有SD卡
				ToastUtils.getInstance().showMessage(activity, "请检查是否安装SD卡");
			}

		} else {
			ToastUtils.getInstance().showMessage(activity, "你所选择的图片数已达上限");
		}

		// Runs on every tap, so the emoji panel closes whether or not the camera opened.
		if (activity.faceLayout.getVisibility() == View.VISIBLE) {
			activity.faceLayout.setVisibility(View.GONE);
		}
	}

}
