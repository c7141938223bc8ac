/*
 * Sends the registration API request: it sets command 5301 on the given header, then passes the
 * header and the callback to the inherited execute.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class RegisterRequest extends ApiRequest {

	public void sendRequest(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(5301);
		execute(requestHeader, requestCallback);
	}
	
}
