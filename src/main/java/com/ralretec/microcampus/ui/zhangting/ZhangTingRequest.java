/*
 * Sends the page-URL request by setting command 59 on the given header and running it with the
 * supplied callback.
 */
package com.ralretec.microcampus.ui.zhangting;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class ZhangTingRequest extends ApiRequest {
    public void sendUrlRequest(RequestHeader paramRequestHeader, RequestCallback paramRequestCallback) {
        paramRequestHeader.setCommand(59);
        execute(paramRequestHeader, paramRequestCallback);
    }
}
