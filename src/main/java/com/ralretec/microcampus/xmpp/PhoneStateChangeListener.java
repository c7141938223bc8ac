package com.ralretec.microcampus.xmpp;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 数据连接状态监听: connects the XMPP service when the mobile data connection comes up.
 */
public class PhoneStateChangeListener extends PhoneStateListener {

	private final XmppManagersZSXYService service;

	public PhoneStateChangeListener(XmppManagersZSXYService service) {
		this.service = service;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);
		Log.d("XMPP", "onDataConnectionStateChanged()... state=" + state);
		if (state == TelephonyManager.DATA_CONNECTED) {
			service.connect2();
		}
	}
}
