/*
 * Receives PhotoUploader's result messages on the handler's thread and passes each outcome to the
 * upload callback.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
    final PhotoUploader uploader;

    UploadHandler(PhotoUploader photoUploader) {
        this.uploader = photoUploader;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // what 0 carries the uploaded URL in obj; what -1 means failure and passes an empty
        // reason; any other code is ignored.
        if (message.what == 0) {
            this.uploader.uploadCallback.onUploadSuccess((String) message.obj);
        } else if (message.what == -1) {
            this.uploader.uploadCallback.onUploadFailed("");
        }
    }
}
