/*
 * On click, passes its record and the holder's picture view to the adapter's record listener, and
 * does nothing when no listener is set. The listener is read at click time, so one set after
 * binding still applies.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

class MessageClickListener implements View.OnClickListener {

	final MessageAdapter owner;
	private final MessageRecord record;
	private final MessageAdapter.RecordHolder holder;

	MessageClickListener(MessageAdapter adapter, MessageRecord messageRecord, MessageAdapter.RecordHolder recordHolder) {
		owner = adapter;
		this.record = messageRecord;
		this.holder = recordHolder;
	}

	@Override
	public void onClick(View v) {
		if (owner.recordListener != null) {
			owner.recordListener.onRecordPlay(record, holder.picture);
		}
	}
}
