/*
 * Holds a record and the row position fixed at construction, and on click forwards that pair to
 * the adapter's openImagePreview without checking the view that was clicked.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

class RecordPositionClickListener implements View.OnClickListener {

    final MessageAdapter owner;
    private final MessageRecord record;
    private final int position;

    RecordPositionClickListener(MessageAdapter adapter, MessageRecord messageRecord, int thisPosition) {
        owner = adapter;
        this.record = messageRecord;
        this.position = thisPosition;
    }

    @Override
    public void onClick(View v) {
        owner.openImagePreview(record, position);
    }
}
