/*
 * Sends the welcome-image request by setting command 61 on the given header and running it through
 * ApiRequest.execute with the given callback.
 */
package com.ralretec.microcampus.ui.welcome;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class WelcomeImageRequest extends ApiRequest{
    /**
     * 请求Welcome数据
     * @param requestHeader     请求头
     * @param requestHandler    请求后的处理器
     */
	public void sendWelcomeRequest(RequestHeader requestHeader,
			RequestCallback requestHandler) {
		requestHeader.setCommand(61);
		execute(requestHeader, requestHandler);
	}

}
