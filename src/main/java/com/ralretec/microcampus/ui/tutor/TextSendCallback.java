/*
 * Handles the server result of sending a text chat message. Success sets the record status to 1
 * and passes it to onMessageUpdated. On failure, the chat closes if MessageErrorHandler takes the
 * error for the given chat id; otherwise the record gets a failure status and a toast shows unless
 * the activity handled the error.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.api.MessageErrorHandler;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.ToastUtils;

class TextSendCallback extends ApiCallback {
    final ChatActivity activity;
    private final MessageRecord record;
    private final Number chatId;

    TextSendCallback(ChatActivity activity, MessageRecord record, Number chatId) {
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
            // Error code 17011 is stored as the status verbatim; other errors store 2.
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
