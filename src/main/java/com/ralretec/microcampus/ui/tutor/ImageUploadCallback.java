/*
 * Updates a chat image message after its upload finishes. Success stores the local image path as
 * the thumbnail and sets status 1; failure sets status 2. Both paths hand the record to
 * onMessageUpdated.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

class ImageUploadCallback extends ApiCallback {
    final ChatActivity activity;
    private final MessageRecord record;
    private final String imagePath;

    ImageUploadCallback(ChatActivity activity, MessageRecord record, String imagePath) {
        this.activity = activity;
        this.record = record;
        this.imagePath = imagePath;

    }

    @Override
    protected void onSuccess(Object data) {
        record.setThumbnail(imagePath);
        record.setStatus(1);
        activity.onMessageUpdated(record);

        // The list jumps to its last row only while the activity's isReloading flag is set.
        if (activity.isReloading) {
            activity.historyListView.setSelection(activity.historyListView.getCount() - 1);
            activity.scrollToEnd = true;
        }

    }

    @Override
    protected void onFailure(ApiException exception) {
        record.setStatus(2);
        activity.onMessageUpdated(record);
    }
}
