/*
 * Shows short or long toasts from a string or a string resource through one shared, lazily created
 * instance. The debounced variant keeps the last message and the time it was shown, and drops a
 * repeat of the same text that comes inside the window.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示消息工具类
 */
public class ToastUtils {

	private static ToastUtils instance;

	private String lastMessage;

	private long lastShowTime;

	private ToastUtils() {
	}

	public static synchronized ToastUtils getInstance() {
		if (instance == null) {
			instance = new ToastUtils();
		}
		return instance;
	}

	public void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLongMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public void showLongMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 同一消息两秒内只提示一次
	 */
	public void showMessageDebounced(Context context, String message, int duration) {
		long now = System.currentTimeMillis();
		// A null message is never suppressed. A different message resets the timer, so showing A,
		// then B, then A again in quick succession shows all three.
		if (message != null && message.equals(lastMessage) && now - lastShowTime < 2000) {
			return;
		}
		lastMessage = message;
		lastShowTime = now;
		Toast.makeText(context, message, duration).show();
	}
}
