/*
 * Callback for XmppManager.syncMessageHistory that writes a fetched batch of messages into the
 * manager's storage. Storage failures are only printed, and fetch errors are ignored.
 */
package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.api.MessageFetcher;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

class MessageStoreCallback implements MessageFetcher.Callback {

	final XmppManager xmppManager;

	MessageStoreCallback(XmppManager manager) {
		xmppManager = manager;
	}

	@Override
	public void onSuccess(String date, ArrayList<MessageEvent> result) {
		try {
			xmppManager.getStorage().putMessages(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code, Throwable e) {
	}
}
