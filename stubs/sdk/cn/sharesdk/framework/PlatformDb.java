/*
 * Stand-in for ShareSDK's PlatformDb: the account data kept for a platform (in memory).
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

	private final Map<String, String> values = new HashMap<String, String>();

	/** @return the value, or null when none is kept */
	public String get(String key) {
		return values.get(key);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	void removeAll() {
		values.clear();
	}
}
