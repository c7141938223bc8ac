/*
 * Sends the hot-topics request by stamping its command number on the header and handing the header
 * and callback to execute.
 */
package com.ralretec.microcampus.ui.jdhottips;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class HotTopicsService extends ApiRequest {
	public void getHotTopics(RequestHeader header, RequestCallback callback) {
		header.setCommand(42);
		execute(header, callback);
	}
}
