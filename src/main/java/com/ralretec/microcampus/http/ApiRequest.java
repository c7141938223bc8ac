/*
 * Calls handleStart on the caller's thread, then queues a RequestRunnable on TaskExecutor; results
 * return through the shared resultHandler.
 */
package com.ralretec.microcampus.http;

import android.os.Handler;

public class ApiRequest extends ServerConfig {

    static final Handler resultHandler = new ResultHandler();

    protected void execute(RequestHeader requestData, RequestCallback callback) {
        callback.handleStart();
        TaskExecutor.getInstance().execute(new RequestRunnable(this, callback, requestData));
    }


}
