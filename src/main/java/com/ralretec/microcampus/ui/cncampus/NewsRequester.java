/*
 * Thin ApiRequest subclass the news screens use to send a RequestHeader together with its
 * callback.
 */
package com.ralretec.microcampus.ui.cncampus;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * Passes requests to `ApiRequest.execute` under this screen's type.
 */
public class NewsRequester extends ApiRequest{
	
	/**
	 * Delegates unchanged to execute, which handles delivery to the callback.
	 */
	public void sendRequest(RequestHeader requestHeader,RequestCallback callback) {
		execute(requestHeader,callback);
	}
	
}
