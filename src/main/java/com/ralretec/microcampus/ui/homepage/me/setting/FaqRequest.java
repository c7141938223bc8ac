/*
 * Sends the FAQ request: the caller's header is given command number 33 and passed, with the
 * callback, to the inherited execute.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * 常见问题
 *
 */
public class FaqRequest extends ApiRequest {

    public void request(RequestHeader header, RequestCallback callback) {
        header.setCommand(33);
        execute(header, callback);
    }
}
