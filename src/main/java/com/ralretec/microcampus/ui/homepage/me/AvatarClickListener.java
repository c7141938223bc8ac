/*
 * Handles taps on the avatar in UserInfoActivity. With no SD card mounted it only shows a toast;
 * otherwise it shows the ImageCaptureHelper popup for choosing a new head image, which is saved
 * under the head directory.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class AvatarClickListener implements View.OnClickListener {
	
	final UserInfoActivity activity;
	
	AvatarClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		boolean sdCardExist = ImageFileUtils.isSdCardMounted();
		if (!sdCardExist) {
			ToastUtils.getInstance().showMessage(activity, "没有sd卡，无法更换头像。");
			return;
		}
		// The helper is created and its popup set up only on the first tap, then kept on the
		// activity, so later taps reuse the same instance.
		if (activity.imageCaptureHelper == null) {
			activity.imageCaptureHelper = new ImageCaptureHelper(activity,
					ImageFileUtils.getHeadDir());
			activity.imageCaptureHelper.initPopup(
					activity.findViewById(R.id.user_info_activity),
					activity.contentView);
		}
		activity.imageCaptureHelper.showPopup();
	}

}
