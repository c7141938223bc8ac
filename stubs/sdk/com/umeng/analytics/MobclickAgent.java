/*
 * Stand-in for Umeng analytics' MobclickAgent: nothing is sent anywhere. Page sessions and events
 * are written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static synchronized void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	public static synchronized void onEvent(Context context, String eventId, String label) {
		record(eventId + " " + label);
	}

	public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
		record(eventId + " " + attributes);
	}

	private static void record(String event) {
		Log.d(TAG, "event " + event);
	}
}
