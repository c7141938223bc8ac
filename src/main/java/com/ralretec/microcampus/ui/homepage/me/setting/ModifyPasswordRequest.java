/*
 * Password-change request that puts command 5301 and action 12 on the caller's header, then
 * executes it.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * 修改密码：密码类请求的命令5301，action "12"
 */
public class ModifyPasswordRequest extends ApiRequest {

	public void request(RequestHeader header, RequestCallback callback) {
		header.setCommand(5301);
		// Overwrites any action the caller already set in extra.
		header.getExtra().put("action", "12");
		execute(header, callback);
	}
}
