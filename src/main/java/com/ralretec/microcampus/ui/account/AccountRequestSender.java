package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;

/**
 * 用户管理请求发送
 */
public class AccountRequestSender extends ApiRequest {

	/**
	 * 登录
	 * @param header RequestHeader
	 * @param callback RequestCallback
	 */
	public void requestCampusList(RequestHeader header, RequestCallback callback) {
		// Despite the method name, this sends the login command. The javadoc says the same.
		header.setCommand(1201);
		// cityId is sent only once the user has chosen a city; otherwise it is left out.
		if (!TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityCode())) {
			header.getExtra().put("cityId", UserPreferences.getInstance().getChooseCityCode());
		}
		execute(header, callback);
	}

	/**
	 * 获取短信验证码 
	 * @param header RequestHeader
	 * @param callback RequestCallback
	 */
	public void getSecurityCode(RequestHeader header, RequestCallback callback) {
		// The three security-code requests share command 5301 and differ only in the action value:
		// "9", "10" or "11".
		header.setCommand(5301);
		header.getExtra().put("action", "9");
		execute(header, callback);
	}

	/**
	 * 获取短信验证码
	 * @param header RequestHeader
	 * @param callback RequestCallback
	 */
	public void requestSecurityCodeAction11(RequestHeader header, RequestCallback callback) {
		header.setCommand(5301);
		header.getExtra().put("action", "11");

		execute(header, callback);
	}

	/**
	 *  获取短信验证码
	 * @param header RequestHeader
	 * @param callback RequestCallback
	 */
	public void requestSecurityCodeAction10(RequestHeader header, RequestCallback callback){
		header.setCommand(5301);
		header.getExtra().put("action", "10");

		execute(header, callback);
	}

}
