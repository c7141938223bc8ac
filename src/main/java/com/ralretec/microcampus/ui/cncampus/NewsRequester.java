package com.ralretec.microcampus.ui.cncampus;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * Passes requests to `ApiRequest.send` under this screen's type.
 */
public class NewsRequester extends ApiRequest{
	
	public void sendRequest(RequestHeader requestHeader,RequestCallback callback) {
		send(requestHeader,callback);
	}
	
}
