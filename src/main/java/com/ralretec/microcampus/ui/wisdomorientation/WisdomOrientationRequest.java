/*
 * Sends wisdom orientation API calls by setting command 71 on the given header and passing it to
 * execute.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class WisdomOrientationRequest extends ApiRequest {
	
	public void sendWisdomRequest(RequestHeader requestHeader, RequestCallback callback) {
		// Writes the command into the caller's header object itself, which still carries 71 after
		// this returns.
		requestHeader.setCommand(71);
		execute(requestHeader, callback);
	}
}
