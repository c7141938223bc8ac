/*
 * Handles the server result of sending a chat message record. Success sets the status to 1,
 * refreshes the list and scrolls to the last row. Failure either closes the chat or stores a
 * failure status and scrolls the same way.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.api.MessageErrorHandler;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.ToastUtils;

class ChatMessageSendCallback extends ApiCallback {
    final ChatActivity activity;
    private final MessageRecord record;

    ChatMessageSendCallback(ChatActivity activity, MessageRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    protected void onSuccess(Object data) {
        record.setStatus(1);
        activity.onMessageUpdated(record);
        activity.messageAdapter.notifyDataSetChanged();
        activity.historyListView.setSelection(activity.historyListView.getCount() - 1);
        activity.scrollToEnd = true;
    }

    @Override
    protected void onFailure(ApiException exception) {
        // When MessageErrorHandler reports that it dealt with the error for this chat, the screen
        // closes and the record is left as is.
        if (MessageErrorHandler.handleChatError(activity, exception, record.getChatId())) {
            activity.finish();
        } else {
            int status = 2;
            // Code 17011 becomes the status itself; any other failure stores 2.
            if (exception.getExCode() == 17011) {
                status = exception.getExCode();
            }
            // The generic toast shows only when the activity did not handle the error itself.
            if (!activity.handleRequestError(exception)) {
                ToastUtils.getInstance().showMessage(activity, "消息发送失败!");
            }
            record.setStatus(status);
            activity.onMessageUpdated(record);
            activity.historyListView.setSelection(activity.historyListView.getCount() - 1);
            activity.scrollToEnd = true;
        }
    }
}
