/*
 * Sends the prize list request by setting command 65 on the given header and executing it with the
 * callback.
 */
package com.ralretec.microcampus.ui.presentcenter;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class PrizeRequest extends ApiRequest {
    public void requestPrizeList(RequestHeader requestHeader , RequestCallback callback) {
        requestHeader.setCommand(65);
        execute(requestHeader,callback);
    }
}
