/*
 * Requests the parcel list through the shared ApiRequest path, tagging the request with its own
 * command code.
 */
package com.ralretec.microcampus.ui.delivery;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * 获取快递列表
 * 
 */
public class DeliveryListRequest extends ApiRequest {

	/**
	 * 发送获取快递列表的请求
	 */
	public void send(RequestHeader header, RequestCallback callback) {
		// Overwrites the command on the caller's header object, so a header reused later still
		// carries this code.
		header.setCommand(23);
		execute(header, callback);
	}
}
