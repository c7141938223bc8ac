/*
 * Sends the trade-list request by setting its command number on the header and passing the header
 * and callback to execute.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class TradeService extends ApiRequest {
	public void getTrades(RequestHeader header, RequestCallback callback) {
		header.setCommand(41);
		execute(header, callback);
	}
}
