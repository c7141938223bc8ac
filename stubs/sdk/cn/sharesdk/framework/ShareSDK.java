/*
 * Stand-in for ShareSDK's ShareSDK entry point: no server, no app key. It offers the platforms the
 * app names (SinaWeibo, QQ, ShortMessage, Wechat, WechatMoments), one instance each, kept for the
 * life of the process.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {

	private static final String[] PLATFORM_NAMES = {"SinaWeibo", "QQ", "ShortMessage", "Wechat", "WechatMoments"};
	private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		if (!platforms.isEmpty()) {
			return;
		}
		for (String name : PLATFORM_NAMES) {
			platforms.put(name, name.equals(SinaWeibo.NAME) ? new SinaWeibo() : new Platform(name));
		}
	}

	public static synchronized Platform[] getPlatformList(Context context) {
		initSDK(context);
		return platforms.values().toArray(new Platform[platforms.size()]);
	}

	/** @return the platform, or null for a name it does not offer */
	public static synchronized Platform getPlatform(Context context, String name) {
		initSDK(context);
		return platforms.get(name);
	}
}
