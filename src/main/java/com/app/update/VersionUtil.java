package com.app.update;

import android.content.Context;

/**
 * Version compare
 */
class VersionUtil {

	/**
	 * True when newVer is above curVer, compared part by part as numbers ("1.10.0" is above
	 * "1.9.2"; a missing or non-numeric part counts as 0).
	 */
	static boolean isNewVersion(Context context, String newVer, String curVer) {
		if (newVer == null || newVer.trim().length() == 0) {
			return false;
		}
		String[] newParts = newVer.trim().split("\\.");
		String[] curParts = curVer == null ? new String[0] : curVer.trim().split("\\.");
		for (int i = 0; i < Math.max(newParts.length, curParts.length); i++) {
			int n = toNumber(newParts, i);
			int c = toNumber(curParts, i);
			if (n != c) {
				return n > c;
			}
		}
		return false;
	}

	private static int toNumber(String[] parts, int index) {
		try {
			return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
