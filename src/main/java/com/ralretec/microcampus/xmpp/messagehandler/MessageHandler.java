package com.ralretec.microcampus.xmpp.messagehandler;

import org.jivesoftware.smack.packet.Message;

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
	public abstract void putMessage(Message message);
	/**
	 * Each call builds a separate QueueMessageHandler with its own queue and thread.
	 */
	public static MessageHandler create(){
		return QueueMessageHandler.getInstance();
	}
	public abstract void startReceiving(XmppManager xmppManager);
	public abstract void putMessages(List<MessageEvent> messageEvents);
	public abstract Collection<Message> getDrainMessage();
	public abstract Collection<Message> getDrainMessage(Integer size);
	/**
	 * Blocks until a message is available; an interrupt is rethrown.
	 */
	public abstract Message getMessage() throws InterruptedException;
	public abstract int getQueueSize();
	public abstract void setStopGetMessage(boolean b);
	public abstract void stop();
}
