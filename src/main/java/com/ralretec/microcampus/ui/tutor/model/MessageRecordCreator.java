/*
 * Parcelable creator that rebuilds MessageRecord objects from a Parcel and allocates typed
 * MessageRecord arrays; the Object-returning interface methods delegate to the typed helpers.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.os.Parcel;
import android.os.Parcelable;

class MessageRecordCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createRecord(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public MessageRecord[] createArray(int size) {
		return new MessageRecord[size];
	}

	public MessageRecord createRecord(Parcel source) {
		return new MessageRecord(source);
	}

}
