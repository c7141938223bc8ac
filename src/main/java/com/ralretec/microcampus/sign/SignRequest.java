/*
 * Sends a request under command code 2601 by writing that code into the caller's header, which is
 * changed in place, then passing the header and callback to the inherited execute.
 */
package com.ralretec.microcampus.sign;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class SignRequest extends ApiRequest {

	public void requestSign(RequestHeader header, RequestCallback callback) {
		header.setCommand(2601);
		execute(header, callback);
	}
}
