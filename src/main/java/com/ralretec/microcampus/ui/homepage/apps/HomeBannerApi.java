/*
 * Builds requests on ApiRequest by setting a command code on a RequestHeader and executing it. One
 * method fetches the live banner into the caller's callback; the other posts an action string with
 * a default callback.
 */
package com.ralretec.microcampus.ui.homepage.apps;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class HomeBannerApi extends ApiRequest {

	public void getLiveBanner(RequestHeader requestHeader, RequestCallback callback) {
		requestHeader.setCommand(6801);
		this.execute(requestHeader, callback);
	}

	/**
	 * 发送action请求,不处理返回结果
	 * 
	 * @param action
	 *            请求的action
	 */
	public void sendAction(String action) {
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setCommand(8888);
		requestHeader.getExtra().put("action", action);
		this.execute(requestHeader, new RequestCallback());
	}
}
