/*
 * Worker-side body of a request: posts the header JSON to the owner's serverUrl, lets the callback
 * parse the reply, and always sends resultHandler a message carrying the callback.
 */
package com.ralretec.microcampus.http;

import android.os.Message;

import com.ralretec.microcampus.AppExceptionHandler;

class RequestRunnable implements Runnable {

    final ApiRequest owner;
    private final RequestCallback callback;
    private final RequestHeader params;

    RequestRunnable(ApiRequest ownerObject, RequestCallback callbackObject, RequestHeader paramsObject) {
        owner = ownerObject;
        callback = callbackObject;
        params = paramsObject;
    }


    @Override
    public void run() {
        Message message = ApiRequest.resultHandler.obtainMessage();
        try {
            String result = PostClient.post(owner.serverUrl, params.toJson());
            // A null reply skips parsing and still counts as success, leaving the callback's
            // result unset.
            if (result != null) {
                callback.handleResponse(result);
            }
            message.what = 0;
        } catch (AppExceptionHandler e) {
            message.what = -1;
            callback.handlePreFailure(e);
        } catch (RuntimeException e) {
            message.what = -1;
            // Runtime errors, such as a parse failure inside handleResponse, are wrapped so that
            // handleFailure sees an AppExceptionHandler.
            callback.handlePreFailure(AppExceptionHandler.fromException(e));
        } finally {
            message.obj = callback;
            ApiRequest.resultHandler.sendMessage(message);
        }
    }

}
