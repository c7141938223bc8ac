/*
 * Thin wrappers over android.util.Log: d, debug, logResponse, logValue and setting log at debug
 * level; i, info and logEvent at info; e at error; and log at verbose. Every method passes msg
 * through String.valueOf, so a null message is logged as the text "null" rather than handed to Log
 * as null.
 */
package com.ralretec.microcampus.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	/** 推送等事件日志 */
	public static void logEvent(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** 接口返回内容日志 */
	public static void logResponse(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/** 设置值日志 */
	public static void logValue(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/** 设置操作日志 */
	public static void setting(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
