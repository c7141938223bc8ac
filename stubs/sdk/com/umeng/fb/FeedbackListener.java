/*
 * Stand-in for Umeng feedback's listener, through which the app adds its contact data to a
 * feedback.
 */
package com.umeng.fb;

import android.app.Activity;

import java.util.Map;

public interface FeedbackListener {

	/** A feedback is being sent from the activity; the listener may set the contact map. */
	void onSubmitFeedback(Activity activity);

	/** The feedback form was reset, with the contact and remark data it held. */
	void onResetFeedback(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap);
}
