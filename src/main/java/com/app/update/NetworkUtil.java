package com.app.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * Network state
 */
class NetworkUtil {

	/**
	 * 0 no network, 1 a mobile network that goes through the APN's proxy (wap), 2 any other
	 * connected network
	 */
	static int getState_Bestpay(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE
				&& Proxy.getDefaultHost() != null) {
			return 1;
		}
		return 2;
	}
}
