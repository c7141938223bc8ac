package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * 服务条款：与常见问题同一命令，调用方给出action "2"
 */
public class ServiceTermRequest extends ApiRequest {

	public void request(RequestHeader header, RequestCallback callback) {
		header.setCommand(33);
		execute(header, callback);
	}
}
