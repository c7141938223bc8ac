/*
 * Delivers the result of a background image conversion on the handler's thread. It dismisses the
 * loading dialog if one was given, then calls onSuccess with the path carried by a what-0 message,
 * or onFailure for any other code.
 */
package com.ralretec.microcampus.util;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.view.LoadingDialog;

class DialogHandler extends Handler {
    private final LoadingDialog dialog;
    private final ImageFileUtils.ImageCallback callback;

    DialogHandler(LoadingDialog dialog, ImageFileUtils.ImageCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                callback.onSuccess((String) msg.obj);
                break;
            default:
                callback.onFailure();
                break;
        }
        super.handleMessage(msg);
    }
}
