/*
 * Parcelable.Creator for MessageEvent, declared raw so its methods return Object and Object[].
 * readMessage reads the five strings in the order writeToParcel writes them.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import android.os.Parcel;
import android.os.Parcelable;

class MessageEventCreator implements Parcelable.Creator {
	public MessageEventCreator() {
	}

	public Object createFromParcel(Parcel source) {
		return readMessage(source);
	}// end createFromParcel

	public Object[] newArray(int size) {
		return newMessageArray(size);
	}// end newArray

	public MessageEvent readMessage(Parcel source) {
		String type = source.readString();
		String action = source.readString();
		String body=source.readString();
		String state=source.readString();
		String to = source.readString();
		MessageEvent event = new MessageEvent(type,action,body,state,to);
		return event;
	}// end readMessage(Parcel)

	/**
	 * Returns an array of the requested size in which every slot is null.
	 */
	public MessageEvent[] newMessageArray(int size) {
		return new MessageEvent[size];
	}// end newMessageArray

}
