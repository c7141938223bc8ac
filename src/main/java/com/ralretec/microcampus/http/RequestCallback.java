/*
 * Carries one request's outcome between threads and gives subclasses hooks to override.
 * RequestRunnable calls handleResponse or handlePreFailure on the worker thread, storing either
 * the parsed result or the exception in result. ResultHandler then calls handleSuccess or
 * handleFailure, which pass that stored value to onSuccess or onFailure.
 */
package com.ralretec.microcampus.http;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.util.Logger;

public class RequestCallback {
    private static final String logTag = RequestCallback.class.getSimpleName();

    /**
     * Holds the value from onHandleResponse after success, or the AppExceptionHandler after
     * failure; handleFailure casts it, so it must be an exception by then.
     */
    private Object result = null;

    public void handleStart() {
        Logger.debug(logTag, "Start!");
        onStart();
    }

    public void handleResponse(String result) throws AppExceptionHandler {
        Logger.debug(logTag, "Handle response.");
        ResponseBody responseBody = JSON.parseObject(result, ResponseBody.class);
        // A command of 0 marks a server error: the exception is stored and thrown, and
        // RequestRunnable routes it to handlePreFailure.
        if (responseBody.getCommand() == 0) {
            this.result = AppExceptionHandler.create(responseBody.getErrorCode(), responseBody.getMessage());
            throw  (AppExceptionHandler) this.result;
        } else{
            this.result = onHandleResponse(responseBody);
        }
    }

    public void handleSuccess() {
        Logger.debug(logTag, "Success!");
        onSuccess(result);
    }

    public void handlePreFailure(AppExceptionHandler e) {
        Logger.debug(logTag, "PreFailure!");
        if (this.result == null) {
            this.result = e;
        }
        onPreFailure(e);
    }

    public void handleFailure() {
        Logger.debug(logTag, "Failure!");
        onFailure((AppExceptionHandler) result);
    }

    /** 在Start中实现的方法 **/

    protected void onStart() {
        Logger.debug(logTag, "Start!");

    }

    /** 在HandleResponse中实现的方法 **/

    protected Object onHandleResponse(ResponseBody responseBody) {
        return responseBody;
    }

    /** 在HandlePreFailure中实现的方法 **/

    protected void onPreFailure(AppExceptionHandler e) {

    }

    /** 在HandleSuccess中实现的方法 **/

    protected void onSuccess(Object responseBody) {

    }

    /** 在HandleFailure中实现的方法 **/

    protected void onFailure(AppExceptionHandler e) {

    }

}
