/*
 * Stand-in for ShareSDK's WechatHandlerActivity: the activity that WeChat calls back. There is no
 * WeChat here, so the call arrives as the starting intent: extra "wx_request" is "get" (WeChat asks
 * the app for a message) or "show" (WeChat asks the app to show a message); extra "wx_ext_info", if
 * given, becomes the message's WXAppExtendObject payload. The activity hands the message to the
 * matching method and finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_REQUEST = "wx_request";
	public static final String EXTRA_EXT_INFO = "wx_ext_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String request = intent != null ? intent.getStringExtra(EXTRA_REQUEST) : null;
		if (request != null) {
			WXMediaMessage msg = new WXMediaMessage();
			if (intent.hasExtra(EXTRA_EXT_INFO)) {
				msg.mediaObject = new WXAppExtendObject(intent.getStringExtra(EXTRA_EXT_INFO));
			}
			if ("get".equals(request)) {
				onGetMessageFromWXReq(msg);
			} else if ("show".equals(request)) {
				onShowMessageFromWXReq(msg);
			}
		}
		finish();
	}

	/** WeChat asks the app for a message to send. */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** WeChat asks the app to show a message. */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
