/*
 * Parcelable carrier for the five fields of an XMPP message (type, action, body, state and
 * recipient), so message data can travel in Android intents. fromMessage copies the fields out of
 * a Smack Message and toMessage builds a Message back. MessageEventCreator rebuilds instances from
 * a Parcel in the same field order that writeToParcel uses.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.Message;

public class MessageEvent implements Parcelable {
	private String type;
	private String action;
	private String body;
	private String state;
	private String to;

	public MessageEvent(){
		super();
	}
	
	public MessageEvent(String type, String action, String body, String state, String to) {
		super();
		this.type = type;
		this.action = action;
		this.body = body;
		this.state = state;
		this.to = to;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order type, action, body, state, to must match the read order in
	 * MessageEventCreator.readMessage, or fields land in the wrong slots.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(action);
		dest.writeString(body);
		dest.writeString(state);
		dest.writeString(to);
	}

	public static final Parcelable.Creator<MessageEvent> CREATOR = new MessageEventCreator();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}

	public String getTo() {
		return to;
	}
	
	public void setTo(String to) {
		this.to = to;
	}
	
	public static MessageEvent fromMessage(Message message) {
		MessageEvent event = new MessageEvent();
		event.setType((String) message.getProperty("type"));
		event.setAction((String) message.getProperty("action"));
		// Unlike type and action, state goes through string concatenation, so a missing property
		// becomes the text null rather than null.
		event.setState("" + message.getProperty("state"));
		event.setTo(message.getTo());
		event.setBody(message.getBody());
		return event;
	}

	public static Message toMessage(MessageEvent event) {
		// Returns null when type is null, and other null fields are left unset on the new message.
		Message message = null;
		String type = event.getType();
		if (type != null) {
			message = new Message();
			message.setProperty("type", type);
			String action = event.getAction();
			if (action != null) {
				message.setProperty("action", action);
			}
			String state = event.getState();
			if (state != null) {
				message.setProperty("state", state);
			}
			String body = event.getBody();
			if (body != null) {
				message.setBody(body);
			}
			String to = event.getTo();
			if (to != null) {
				message.setTo(to);
			}
		}
		return message;
	}
}
