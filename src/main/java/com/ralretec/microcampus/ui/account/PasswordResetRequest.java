/*
 * Sends a request through ApiRequest.execute after setting command 6301 on the caller's header,
 * with the reply going to the given callback.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class PasswordResetRequest extends ApiRequest{
	
	public void send(RequestHeader header, RequestCallback callback) {
		header.setCommand(6301);
		this.execute(header, callback);
	}

}
