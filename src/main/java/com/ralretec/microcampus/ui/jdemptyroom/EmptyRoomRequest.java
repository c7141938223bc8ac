/*
 * Sends the empty-room request through ApiRequest.execute after setting command 40 on the header.
 * The caller's header object is changed by this.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * 向服务器发起空教室请求
 *
 */
public class EmptyRoomRequest extends ApiRequest{

public void requestEmptyRoom(RequestHeader requestHeader,
		RequestCallback responseCallback) {
	requestHeader.setCommand(40);
	execute(requestHeader, responseCallback);
}
}
