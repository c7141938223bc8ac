/*
 * Logs the user out once the prompt is confirmed. It clears the login flag, cancels two
 * notifications, deletes the yellow-page file, and blanks the cached feed data and the stored
 * account, campus and location preferences. It then clears the push alias, resyncs emoji, opens
 * LoginActivity, asks AppManager to finish its activities and stops the XMPP service.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.microcampus.xmpp.XmppServiceController;
import com.ralretec.zhangshangxiyou.R;

class LogoutCallback implements PromptDialog.PromptListener {

	final SystemSettingActivity activity;
	
	LogoutCallback(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		UserPreferences userPrefs = UserPreferences.getInstance();
		userPrefs.setLoginSuccess(false);
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(111);
		notificationManager.cancel(1234567891);
		ImageFileUtils.deleteUserFile(activity, R.string.yellow_page_file);
		// Empty strings overwrite the cached find-center, banner and news data, so the next login
		// does not read the previous user's copies.
		AppPreferences.getInstance().setExternalInformation(
				"find_info_center_data", "");
		AppPreferences.getInstance().setExternalInformation("campus_banner",
				"");
		AppPreferences.getInstance()
				.setExternalInformation("campus_news", "");
		userPrefs.clearAccessToken();
		userPrefs.setLoginName("");
		userPrefs.setIsFirstGetPrivateLetter(false);
		userPrefs.setCampusCode("");
		userPrefs.setCampusName("");
		userPrefs.setVirtualCampusCode("");
		userPrefs.setIsStudentVerify("false");
		// Ids are reset to 0L, the value these setters receive when no user, city or province is
		// set.
		userPrefs.setCurrentUserId(0L);
		userPrefs.setCampusCityId(0L);
		userPrefs.setCampusProvinceId(0L);
		userPrefs.setUserCity("");
		userPrefs.setIsFirstGetPrivateLetter(false);
		PushManager.setAlias(activity, "");
		PushManager.setTags(activity, true);
		MicroCampusApp.getInstance().syncEmojiList();
		Intent intent = new Intent();
		// LoginActivity is started before finishAllActivity, which leaves a screen to show once
		// the other activities close.
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		AppManager.getAppManager().finishAllActivity();
		XmppServiceController.getInstance(activity).stopService();
	}

	@Override
	public void onCancel() {
	}
	
}
