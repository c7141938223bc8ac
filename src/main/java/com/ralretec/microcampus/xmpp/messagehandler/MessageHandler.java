package com.ralretec.microcampus.xmpp.messagehandler;

import b.b.a.e.e;

import com.ralretec.microcampus.xmpp.XmppManager;

import java.util.Collection;
import java.util.List;

public abstract class MessageHandler {
	/**
	 * the abstract method,operations to be done when a new message received
	 * 
	 * @param message
	 *            the message which is received
	 */
	public abstract void putMessage(e message);
	/**
	 * Each call builds a separate QueueMessageHandler with its own queue and thread.
	 */
	public static MessageHandler create(){
		return QueueMessageHandler.getInstance();
	}
	public abstract void startReceiving(XmppManager xmppManager);
	public abstract void putMessages(List<MessageEvent> messageEvents);
	public abstract Collection<e> getDrainMessage();
	public abstract Collection<e> getDrainMessage(Integer size);
	/**
	 * Blocks until a message is available; an interrupt is rethrown.
	 */
	public abstract e getMessage() throws InterruptedException;
	public abstract int getQueueSize();
	public abstract void setStopGetMessage(boolean b);
	public abstract void stop();
}
