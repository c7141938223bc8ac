/*
 * On the handler's looper thread, finishes a request: what 0 calls handleSuccess, -1 calls
 * handleFailure, and any other value does nothing.
 */
package com.ralretec.microcampus.http;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

        RequestCallback callback = (RequestCallback) msg.obj;
        switch (msg.what) {
            case 0:
                callback.handleSuccess();
                break;
            case -1:
                callback.handleFailure();
                break;
        }

    }

}
