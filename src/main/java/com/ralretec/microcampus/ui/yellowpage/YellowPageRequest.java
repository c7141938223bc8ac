/*
 * Stamps the request header with command 8, then hands the header and callback to the inherited
 * execute.
 */
package com.ralretec.microcampus.ui.yellowpage;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class YellowPageRequest extends ApiRequest {

	public void send(RequestHeader header, RequestCallback callback) {
		header.setCommand(8);
		super.execute(header, callback);
	}

}
