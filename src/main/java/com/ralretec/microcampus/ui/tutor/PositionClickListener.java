/*
 * Captures a record and its list position at bind time and, on click, passes both to the adapter's
 * openImagePreview, so the preview gets the position the row had when bound.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

class PositionClickListener implements View.OnClickListener {

	final MessageAdapter owner;
	private final MessageRecord record;
	private final int position;

	PositionClickListener(MessageAdapter adapter, MessageRecord messageRecord, int thisPosition) {
		owner = adapter;
		this.record = messageRecord;
		this.position = thisPosition;
	}

	@Override
	public void onClick(View v) {
		owner.openImagePreview(record, position);
	}
}
