/*
 * Sends every library request to the server under one command number.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class LibraryService extends ApiRequest {
	public void sendRequest(RequestHeader header, RequestCallback handler) {
		// Command 55 is shared by all library requests, and the action extra tells the server
		// which data is wanted.
		header.setCommand(55);
		execute(header, handler);
	}
}
