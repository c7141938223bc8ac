package com.ralretec.microcampus.xmpp.messagehandler;

import android.util.Log;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.microcampus.xmpp.XmppManager;

/**
 * Consumer loop for QueueMessageHandler: it takes each queued message and dispatches it until
 * stopGetMessage is set, then shuts the executor down.
 */
class ReceiveTask implements Runnable {
	final QueueMessageHandler handler;
	private final XmppManager xmppManager;
	ReceiveTask(QueueMessageHandler queueMessageHandler,XmppManager xmppManager){
		handler=queueMessageHandler;
		this.xmppManager=xmppManager;
	}
	@Override
	public void run() {
		while (!handler.stopGetMessage) {
			try {
				Message message = handler.getMessage();
				handler.dispatchMessage(xmppManager, message);
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					Log.d("XMPP", e.getMessage());
				}
			}
		}
		handler.stop();
	}
}
