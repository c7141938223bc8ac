/*
 * Requests the gift-pack list through the shared ApiRequest path.
 */
package com.ralretec.microcampus.ui.feiyoung;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * 飞Young礼包列表
 * 
 */
public class FeiYoungRequest extends ApiRequest {
	/**
	 * 请求飞Young列表
	 */
	public void send(RequestHeader requestHeader, RequestCallback callback) {
		// Overwrites the command on the caller's header before sending.
		requestHeader.setCommand(3001);
		execute(requestHeader, callback);
	}

}
