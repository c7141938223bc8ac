/*
 * Sends a request under command code 64 by writing that code into the caller's header, which is
 * changed in place, then passing the header and callback to the inherited execute.
 */
package com.ralretec.microcampus.ui.invite;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class InviteCodeRequest extends ApiRequest {

	public void requestInviteCode(RequestHeader header, RequestCallback callback) {
		header.setCommand(64);
		execute(header, callback);
	}
}
