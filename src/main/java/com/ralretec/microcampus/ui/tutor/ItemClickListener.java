/*
 * Binds one message record and its row holder to a click, so a tap hands both to the adapter's
 * startRecordDownload for that row.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

class ItemClickListener implements View.OnClickListener {

	final MessageAdapter owner;
	private final MessageAdapter.RecordHolder holder;
	private final MessageRecord record;

	ItemClickListener(MessageAdapter adapter, MessageAdapter.RecordHolder recordHolder, MessageRecord messageRecord) {
		owner = adapter;
		this.holder = recordHolder;
		this.record = messageRecord;
	}


	@Override
	public void onClick(View v) {
		owner.startRecordDownload(holder, record);
	}
}
