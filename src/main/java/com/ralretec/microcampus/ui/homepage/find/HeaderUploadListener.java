/*
 * Handles the result of an avatar upload, where the result string is the new photo URL.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.me.UserInfoLoader;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class HeaderUploadListener implements UserInfoLoader.LoadCallback {
	private final UserPreferences session;
	final PersonalHomePageActivity activity;

	HeaderUploadListener(PersonalHomePageActivity activity,UserPreferences session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	public void onLoadSucceeded(String result) {
		Logger.setting("upload:", result);
		activity.dismissProgressDialog();
		// Only the signed-in user's own page stores the URL in the session, saves the profile JSON
		// under "user_data" plus the user id, and updates the header image. An empty result skips
		// all of this.
		if (!TextUtils.isEmpty(result)&& activity.userId == UserPreferences.getInstance().getCurrentUserId()) {
			activity.userProfile.setLogo(result);
			session.setUserPhotoUrl(result);
			String jsonUserInfo = JSON.toJSONString(activity.userProfile);
			AppPreferences.getInstance().setExternalInformation("user_data" + session.getCurrentUserId(), jsonUserInfo);
			activity.setUserHeader(result);
		}

		// This broadcast is sent on every success, even for an empty result or another user's
		// page, with the result in the "photo" extra.
		Intent intent = new Intent("com.ralretec.microcmapus.userinfoverify");
		intent.putExtra("photo", result);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onLoadFailed() {
		activity.dismissProgressDialog();
		ToastUtils.getInstance().showMessage(activity, "上传头像失败");
	}
}
