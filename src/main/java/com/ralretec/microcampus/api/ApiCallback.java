/*
 * Base callback for one API request whose protected hooks subclasses override: start() runs
 * onStart, handleResponse stores what parseResult returns, and the notify methods pass that stored
 * result to onSuccess or onFailure.
 */
package com.ralretec.microcampus.api;

import com.ralretec.microcampus.util.Logger;

public class ApiCallback {

    private static final String TAG = ApiCallback.class.getSimpleName();

    /**
     * Never cleared, so one instance serves a single request.
     */
    private Object result = null;

    protected void onStart() {

    }

    protected Object parseResult(String response) {
        return response;
    }

    protected void onPreFailure(ApiException exception) {

    }

    protected void onSuccess(Object data) {

    }

    protected void onFailure(ApiException exception) {

    }


    public void start() {
        Logger.debug(TAG, "Start!");

        onStart();

    }

    public void handleResponse(String response) {
        Logger.debug(TAG, "Handle response.");

        result = parseResult(response);
    }

    public void notifySuccess() {
        Logger.debug(TAG, "Success!");

        onSuccess(result);
    }

    public void notifyPreFailure(ApiException exception) {
        Logger.debug(TAG, "PreFailure!");

        if (result == null) {
            result = exception;
        }

        onPreFailure(exception);

    }

    public void notifyFailure() {
        Logger.debug(TAG, "Failure!");

        // The cast needs result to be an ApiException, which notifyPreFailure stores only if
        // nothing was parsed earlier.
        onFailure(((ApiException)result));

    }
}
