package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.api.MessageFetcher;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Logger2;

/**
 * 重连线程: started once by XmppManager and never ends (a Thread can't be started twice), it checks
 * after a growing wait whether the manager is logged in; if not, it fetches the messages missed
 * meanwhile and SyncResultCallback then connects again. An interrupt ends it through
 * ReconnectionFailedTask on the manager's handler.
 */
public class ReconnectionThread extends Thread {

	final XmppManager xmppManager;

	/** True from the history fetch until SyncResultCallback has connected again. */
	volatile boolean syncing = false;

	private int attempts = 0;

	ReconnectionThread(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				Logger2.debug("XMPP", "Trying to reconnect in " + waiting() + " seconds");
				Thread.sleep(waiting() * 1000L);
				if (xmppManager.isAuthenticated()) {
					attempts = 0;
				} else if (!syncing) {
					syncing = true;
					attempts++;
					new MessageFetcher().fetch(UserPreferences.getInstance().getLastMessageCount(),
							"-1", 100, new SyncResultCallback(this));
				}
			}
		} catch (InterruptedException e) {
			xmppManager.getHandler().post(new ReconnectionFailedTask(this, e));
		}
	}

	/** Seconds to wait: 10 for the first tries, then longer up to 10 minutes. */
	private int waiting() {
		if (attempts > 20) {
			return 600;
		}
		if (attempts > 13) {
			return 300;
		}
		return attempts <= 7 ? 10 : 60;
	}
}
