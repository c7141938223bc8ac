/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): no map engine and no
 * key check, so there is nothing to initialise.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
