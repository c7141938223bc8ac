/*
 * Message-fetch callback tied to a reconnection thread. On success it stores the fetched messages.
 * On either outcome it clears the thread's syncing flag and asks XmppManager to queue a fresh
 * connect and login.
 */
package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.api.MessageFetcher;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

class SyncResultCallback implements MessageFetcher.Callback {

	final ReconnectionThread reconnectionThread;

	SyncResultCallback(ReconnectionThread thread) {
		reconnectionThread = thread;
	}

	@Override
	public void onSuccess(String date, ArrayList<MessageEvent> result) {
		try {
			reconnectionThread.xmppManager.getStorage().putMessages(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared after the try block, so the flag drops even when storing threw.
		reconnectionThread.syncing = false;
		reconnectionThread.xmppManager.connect3();
	}

	@Override
	public void onError(int code, Throwable e) {
		reconnectionThread.syncing = false;
		reconnectionThread.xmppManager.connect3();
	}

}
