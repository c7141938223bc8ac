/*
 * Thin wrapper over ApiRequest: execute2 forwards the request header and callback unchanged to
 * execute, and JobActivity uses it to send each list request.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class JobRequest extends ApiRequest {
	
	public void execute2(RequestHeader requestHeader,RequestCallback requestCallback){
		super.execute(requestHeader, requestCallback);
	}

}
