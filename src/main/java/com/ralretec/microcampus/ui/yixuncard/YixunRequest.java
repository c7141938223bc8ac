/*
 * ApiRequest subclass whose requestCardList sets command 20 on the given header and executes it
 * with the supplied callback.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class YixunRequest extends ApiRequest{
	public void requestCardList(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(20);
		this.execute(requestHeader, requestCallback);
	}
}
