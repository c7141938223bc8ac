/*
 * Feedback listener registered by AboutActivity. On each submission it builds a fresh contact map,
 * with the stored user id under the key phone and the campus name under campusName, and hands it
 * to the feedback agent. Resetting feedback does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.app.Activity;

import com.ralretec.microcampus.storage.UserPreferences;

import java.util.HashMap;
import java.util.Map;

class FeedbackConfig implements com.umeng.fb.FeedbackListener {

	final AboutActivity activity;

	FeedbackConfig(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResetFeedback(Activity arg0, Map<String, String> arg1, Map<String, String> arg2) {
		
	}

	@Override
	public void onSubmitFeedback(Activity arg0) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("phone", UserPreferences.getInstance().getUserId());
		dataMap.put("campusName", UserPreferences.getInstance().getCampusName());
		com.umeng.fb.FeedbackAgent.setContactMap(dataMap);
	}
}
