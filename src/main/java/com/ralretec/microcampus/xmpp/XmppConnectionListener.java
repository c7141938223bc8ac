/*
 * Smack connection listener that acts only when the connection closes on an error. It drops a
 * connection that still reports connected, starts XmppManager's reconnection thread, and records a
 * disconnected state for the watch log. The other callbacks only log.
 */
package com.ralretec.microcampus.xmpp;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 
 * 作用:监听XMPP连接状态.
 *
 */
public class XmppConnectionListener implements ConnectionListener {

	private static final String TAG = XmppConnectionListener.class
			.getSimpleName();

	private final XmppManager xmppManager;

	public XmppConnectionListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void connectionClosed() {
		Log.d(TAG, "connectionClosed()...");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.d(TAG, "connectionClosedOnError()...");
		
		// The null check covers a manager whose connection was never built; a connection still
		// reported as connected is disconnected before the reconnection thread starts.
		if (xmppManager.getConnection() != null && xmppManager.getConnection().isConnected()) {
			Log.d(TAG, "xmppManager.getConnection().disconnect()");
			xmppManager.getConnection().disconnect();
		}
		
		Log.d(TAG, "xmppManager.startReconnectionThread()");
		// then start the reconnection thread...
		xmppManager.startReconnectionThread();

        XmppManagersZSXYService.recordConnectionState(false);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		Log.d(TAG, "reconnectionFailed()...");
	}

	@Override
	public void reconnectionSuccessful() {
		Log.d(TAG, "reconnectionSuccessful()...");
	}

	@Override
	public void reconnectingIn(int seconds) {
		Log.d(TAG, "reconnectingIn()...");
	}
}
