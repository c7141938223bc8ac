/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): no map engine and no
 * key check. It keeps the application context for the other map stand-ins.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return appContext;
	}
}
