/*
 * Inherits Logger's methods; debug appends the throwable's stack trace, and error logs at error
 * level like e.
 */
package com.ralretec.microcampus.util;

import android.util.Log;

/**
 * 日志工具类（XMPP、数据库等后台模块使用）：Logger的方法，另加带异常的debug与error
 */
public class Logger2 extends Logger {

	public static void debug(String tag, String msg, Throwable tr) {
		Log.d(tag, String.valueOf(msg), tr);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
