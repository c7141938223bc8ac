/*
 * Updates a voice message record after its download. Success sets status 1 and, while the activity
 * is reloading, scrolls to the last row. Failure sets status 2 and shows a download-failed toast.
 * Both paths pass the record to onMessageUpdated.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.ToastUtils;

class VoiceDownloadCallback extends ApiCallback {
    final ChatActivity activity;
    private final MessageRecord record;

    VoiceDownloadCallback(ChatActivity activity, MessageRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    protected void onSuccess(Object data) {
        record.setStatus(1);
        activity.onMessageUpdated(record);
        //进行光标定位
        if (activity.isReloading) {
            activity.historyListView.setSelection(activity.historyListView.getCount() - 1);
            activity.scrollToEnd = true;
        }

    }

    @Override
    protected void onFailure(ApiException exception) {
        record.setStatus(2);
        activity.onMessageUpdated(record);
        ToastUtils.getInstance().showMessage(activity, "语音下载失败");
    }
}
