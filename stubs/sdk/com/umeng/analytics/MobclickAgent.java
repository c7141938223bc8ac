/*
 * Stand-in for Umeng analytics' MobclickAgent: nothing is sent anywhere. Page sessions and events
 * are written to the log and kept in memory for the life of the process.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static final List<String> events = new ArrayList<String>();
	private static String resumedPage;

	public static synchronized void onResume(Context context) {
		resumedPage = context.getClass().getName();
		Log.d(TAG, "resume " + resumedPage);
	}

	public static synchronized void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
		if (context.getClass().getName().equals(resumedPage)) {
			resumedPage = null;
		}
	}

	public static synchronized void onEvent(Context context, String eventId, String label) {
		record(eventId + " " + label);
	}

	public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
		record(eventId + " " + attributes);
	}

	private static void record(String event) {
		Log.d(TAG, "event " + event);
		events.add(event);
	}

	/** The page resumed last and not paused since, or null. */
	public static synchronized String getResumedPage() {
		return resumedPage;
	}

	/** The events recorded, each as "eventId label-or-attributes". */
	public static synchronized List<String> getEvents() {
		return Collections.unmodifiableList(new ArrayList<String>(events));
	}
}
