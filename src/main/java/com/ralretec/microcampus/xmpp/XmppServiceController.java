/*
 * Starts and stops XmppManagersZSXYService using the intent from getIntent. Each start runs on a
 * new thread through StartServiceTask or StartQueryServiceTask, while stop runs on the caller's
 * thread.
 */
package com.ralretec.microcampus.xmpp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 控制xmpp service.
 */
public final class XmppServiceController {

    private static XmppServiceController instance = null;

	Context context;

	public static XmppServiceController getInstance(
			Context context) {
		// Returns a new controller for the given context unless the static field already holds
		// one.
		if (instance != null) {
			return instance;
		}
		return new XmppServiceController(context);
	}

	public XmppServiceController(Context context) {
		this.context = context;
	}

	/**
	 * 在新线程中启动xmpp service.
	 */
	public void startService() {
		Log.d("XMPP", "start xmpp srevice.");
		new Thread(new StartServiceTask(this)).start();
	}
	
	public void startServiceWithQuery(boolean query) {
		Log.d("XMPP", "start xmpp srevice.");
		new Thread(new StartQueryServiceTask(this, query)).start();
	}

	/**
	 * 停止xmpp service.
	 */
	public void stopService() {
		Intent intent = XmppManagersZSXYService.getIntent();
		context.stopService(intent);
	}

}
