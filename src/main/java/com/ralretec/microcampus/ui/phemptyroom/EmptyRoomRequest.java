/*
 * Sends an empty-room query: requestEmptyRooms stamps command 37 onto the caller's header, then
 * passes header and callback to the inherited execute. The caller fills the header's extras
 * beforehand.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class EmptyRoomRequest extends ApiRequest {

	public void requestEmptyRooms(RequestHeader requestHeader, RequestCallback requestCallback){
		requestHeader.setCommand(37);
		execute(requestHeader, requestCallback);
	}
	
}
