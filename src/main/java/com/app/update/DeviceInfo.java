/*
 * Static helpers that read values sent with the version check: the subscriber ID from the
 * telephony service and a channel string from the app's manifest meta-data.
 */
package com.app.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Device Info
 */
public class DeviceInfo {

	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getChanel(Context context) {
		// Any exception, such as absent meta-data, keeps this default.
		String channel = "000000";
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object object = info.metaData.get("");
			if (object != null) {
				channel = object.toString();
			}
		} catch (Exception e) {
		}
		return channel;
	}

}
