/*
 * Completes a gap fetch started by dispatchMessage. On success it stores the new state, appends
 * the message that triggered the fetch after the fetched events, and sends the batch to the
 * MESSAGE_GET service.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.microcampus.api.MessageFetcher;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.xmpp.XmppManager;

import java.util.ArrayList;

class SyncCallback implements MessageFetcher.Callback {
	final QueueMessageHandler handler;
	private final String state;
	private final Message message;
	private final XmppManager xmppManager;
	SyncCallback(QueueMessageHandler queueMessageHandler, String state,
			Message message, XmppManager xmppManager) {
		this.handler = queueMessageHandler;
		this.state = state;
		this.message = message;
		this.xmppManager = xmppManager;
	}

	@Override
	public void onSuccess(final String url,
			ArrayList<MessageEvent> messageEvents) {
		UserPreferences.getInstance().setLastMessageCount(state);
		messageEvents.add(MessageEvent.fromMessage(message));
		handler.sendToService(xmppManager,messageEvents);
	}

	@Override
	public void onError(int responseCode, Throwable cause) {
		return;
	}
}
