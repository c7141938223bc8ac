/*
 * Stand-in for the WeChat share page of ShareSDK's onekeyshare kit: takes the content and shares it
 * through the given platform (see Platform: nothing leaves the machine; the platform's own
 * listener hears the result).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatPage {

	public WechatPage(Context context) {
	}

	/**
	 * @param shareType the kind of content (1 is text)
	 * @param url the page shared, empty for none
	 */
	public void setPlatParams(Platform platform, String title, String text, int shareType, String url) {
		if (platform == null) {
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setShareType(shareType);
		params.setUrl(url);
		platform.share(params);
	}
}
