/*
 * Handles a tap on an image message by passing the holder and message record, both captured at
 * construction, to the adapter's image download.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

/**
 * 图片点击事件
 *
 */
class TutorDetailClickListener implements View.OnClickListener {
    private final MessageAdapter.ImageHolder holder;
    final MessageAdapter adapter;
    private final MessageRecord record;

    TutorDetailClickListener(MessageAdapter messageAdapter, MessageAdapter.ImageHolder imageHolder, MessageRecord record) {
        this.adapter = messageAdapter;
        this.holder = imageHolder;
        this.record = record;
    }

    /**
     * The adapter receives the row's holder along with its record.
     */
    @Override
    public void onClick(View v) {
        //下载图片
        adapter.startImageDownload(holder, record);
    }
}
