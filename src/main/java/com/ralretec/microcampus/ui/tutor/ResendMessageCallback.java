/*
 * Handles the server result of resending a chat message. Success sets the record status to 1. On
 * failure, MessageErrorHandler first judges the error for the stored chat id and the chat closes
 * if it claims it; otherwise the record gets a failure status and a toast may show. Unlike
 * ChatMessageSendCallback, it never scrolls the list.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.api.MessageErrorHandler;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.ToastUtils;

class ResendMessageCallback extends ApiCallback {
    final ChatActivity activity;
    private final MessageRecord record;
    private final Number chatId;

    ResendMessageCallback(ChatActivity activity, MessageRecord record, Number chatId) {
        this.activity = activity;
        this.record = record;
        this.chatId = chatId;
    }

    @Override
    protected void onSuccess(Object data) {
        record.setStatus(1);
        activity.onMessageUpdated(record);
    }

    @Override
    protected void onFailure(ApiException exception) {
        if (MessageErrorHandler.handleChatError(activity, exception, chatId.intValue())) {
            activity.finish();
        } else {
            int status = 2;
            // Code 17011 is kept as the status value; every other failure becomes 2.
            if (exception.getExCode() == 17011) {
                status = exception.getExCode();
            }
            if (!activity.handleRequestError(exception)) {
                ToastUtils.getInstance().showMessage(activity, "消息发送失败!");
            }
            record.setStatus(status);
            activity.onMessageUpdated(record);
        }
    }
}
