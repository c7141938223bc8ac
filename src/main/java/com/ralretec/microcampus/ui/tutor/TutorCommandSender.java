/*
 * Sends a request through the inherited execute with the given callback, after setting the
 * header's command to 70 and overwriting any earlier command.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class TutorCommandSender extends ApiRequest {
	public void sendTutorCommand(RequestHeader requestHeader, RequestCallback requestCallback){
		requestHeader.setCommand(70);
		execute(requestHeader, requestCallback);
	}
}
