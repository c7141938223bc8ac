package com.ralretec.microcampus.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络变化广播接收器: connects the XMPP service when a network comes up and disconnects it when
 * the network is gone.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private final XmppManagersZSXYService service;

	public ConnectivityReceiver(XmppManagersZSXYService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			Log.d("XMPP", "Network connected: " + networkInfo.getTypeName());
			service.connect2();
		} else {
			Log.d("XMPP", "Network unavailable");
			service.disconnect2();
		}
	}
}
