/*
 * Starts playback of an audio message by passing its record and the row's picture view to the
 * adapter's recordListener.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

/**
 * 音频图片点击事件
 *
 */
class TutorRecordClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageRecord record;
    private final MessageAdapter.RecordHolder holder;

    TutorRecordClickListener(MessageAdapter messageAdapter, MessageRecord record, MessageAdapter.RecordHolder view) {
        this.adapter = messageAdapter;
        this.record = record;
        this.holder = view;
    }

    @Override
    public void onClick(View v) {
        // recordListener is optional; when it is null the tap is ignored.
        if (adapter.recordListener != null) {
            adapter.recordListener.onRecordPlay(record, holder.picture);
        }
    }
}
