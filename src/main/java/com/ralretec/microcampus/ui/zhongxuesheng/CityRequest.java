/*
 * Sends every city request through ApiRequest.execute with command 6901; callers tell requests
 * apart by the header's action extra, "1" to bind and "2" to check the list.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class CityRequest extends ApiRequest{

	public CityRequest(){
		super();
	}
	
	/**
	 * 发送城市相关请求
	 * @param requestHeader
	 * @param callback
	 */
	public void sendCityRequest(RequestHeader requestHeader, RequestCallback callback){
		requestHeader.setCommand(6901);
		execute(requestHeader, callback);
	}
	
}
