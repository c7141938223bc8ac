/*
 * Sets command 6701 on the caller's header, changing that header object, then runs the request
 * through ApiRequest.execute with the given callback.
 */
package com.ralretec.microcampus.ui.activity;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class ActivityRequest extends ApiRequest {

	public void requestActivities(RequestHeader requestHeader, RequestCallback callback) {
		requestHeader.setCommand(6701);
		execute(requestHeader, callback);
	}

}
