/*
 * Stand-in for Umeng's feedback agent: there is no feedback server and no feedback screen.
 * Opening the feedback asks the listener for the contact data (as sending a feedback does) and
 * keeps it; nothing leaves the machine and no reply ever comes.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAgent {

	private static final String TAG = "FeedbackAgent";
	private static FeedbackListener feedbackListener;
	private static Map<String, String> contactMap = new HashMap<String, String>();

	public static synchronized void openFeedback(Context context) {
		Log.d(TAG, "feedback opened from " + context.getClass().getName());
		if (feedbackListener != null && context instanceof Activity) {
			feedbackListener.onSubmitFeedback((Activity) context);
		}
	}

	/** How a reply would be told of (no reply comes). */
	public static synchronized void enableNewReplyNotification(Context context, NotificationType type) {
	}

	/** There is no feedback screen to show the button on. */
	public static synchronized void setGoBackButtonVisible() {
	}

	public static synchronized void setFeedBackListener(FeedbackListener listener) {
		feedbackListener = listener;
	}

	public static synchronized void setContactMap(Map<String, String> map) {
		contactMap = new HashMap<String, String>(map);
	}

	public static synchronized Map<String, String> getContactMap() {
		return new HashMap<String, String>(contactMap);
	}
}
