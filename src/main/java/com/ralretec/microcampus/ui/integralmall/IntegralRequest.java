/*
 * Sends the points-mall request: it sets command 72 on the given header and then hands header and
 * callback to the inherited execute.
 */
package com.ralretec.microcampus.ui.integralmall;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class IntegralRequest extends ApiRequest {

	public void requestIntegralMall(RequestHeader header,
			RequestCallback callback) {
		header.setCommand(72);
		execute(header, callback);
	}

}
