/*
 * Reads device and runtime facts through the application context from MicroCampusApp: model and OS
 * text, telephony ids, a device id built from them, the external storage root, and whether this
 * app's process is in the foreground.
 */
package com.ralretec.microcampus.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralretec.microcampus.MicroCampusApp;

import java.util.List;
import java.util.UUID;

/**
 * 设备与运行环境信息
 */
public class NetworkUtils {

	/** 手机型号 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** 系统版本 */
	public static String getClientOs() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/** 手机IMEI，无权限时为空串 */
	public static String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) MicroCampusApp.getAppContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// getDeviceId may return null, e.g. on devices without telephony; null becomes an
			// empty string so that callers and getMyUUID can hash it.
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** SIM卡IMSI，无权限时为空串 */
	public static String getIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) MicroCampusApp.getAppContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 由ANDROID_ID和IMEI生成的设备唯一标识 */
	public static String getMyUUID() {
		String androidId = Settings.Secure.getString(MicroCampusApp.getAppContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		String imei = getIMEI();
		// The high 64 bits come from the ANDROID_ID hash (a null id hashes the text "null"), and
		// the low bits from the IMEI hash shifted up and ORed with the IMSI hash; the same inputs
		// always give the same id.
		UUID uuid = new UUID(String.valueOf(androidId).hashCode(),
				((long) imei.hashCode() << 32) | getIMSI().hashCode());
		return uuid.toString();
	}

	/** SD卡根目录，未挂载时为null */
	public static String getSdPath() {
		if (ImageFileUtils.isSdCardMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	/** 本应用是否在前台运行 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (RunningAppProcessInfo process : processes) {
			// Only a process named exactly as the package counts, so the app's other named
			// processes are ignored.
			if (process.processName.equals(packageName)
					&& process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
