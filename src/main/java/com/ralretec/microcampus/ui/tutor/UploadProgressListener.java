/*
 * Receives upload progress for a chat message record. Each update is saved to the database first.
 * Only records belonging to the chat the activity is showing then update the matching in-memory
 * message and post msgWhat to the UI handler to redraw.
 */
package com.ralretec.microcampus.ui.tutor;

import android.os.Message;

import com.ralretec.microcampus.api.FormUploader;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.util.Logger2;

class UploadProgressListener implements FormUploader.RecordProgressListener {
    final ChatActivity activity;

    UploadProgressListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(MessageRecord record, int msgWhat) {
        Logger2.log("ImageUpload", "progress:" + record.getProgress());
        // Saving happens before the chat check, so progress is stored even for other chats.
        MessageRecordDbHelper.getInstance().save(record);
        if (record.getChatId() != activity.chatId || record.getChatType() != activity.chatType) {
            return;
        }

        Logger2.log("ImageUpload", "check sqlite");
        for (MessageRecord messageItem : activity.messageList) {
            // Records match by SQLite id; only the first match is updated and only one message is
            // posted.
            if (record.getSqliteId() == messageItem.getSqliteId()) {
                Logger2.log("ImageUpload", "sendMessage");
                messageItem.setProgress(record.getProgress());
                Message msg = activity.uiHandler.obtainMessage();
                msg.what = msgWhat;
                activity.uiHandler.sendMessage(msg);
                break;
            }
        }
    }
}
