/*
 * Turns the reply to the welcome request into a call on WelcomeImageManager. onHandleResponse
 * takes the "result" extra and Base64-decodes it to a string, and onSuccess forwards that string
 * to handleResponse only when it is non-empty.
 */
package com.ralretec.microcampus.ui.welcome;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

/**
 * @Description 启动图片返回结果处理类
 */
class WelcomeImageHandler extends RequestCallback {
	
	final WelcomeImageManager manager;
	
	WelcomeImageHandler(WelcomeImageManager manager){
		this.manager = manager;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		// A missing "result" key gives null, which isEmpty treats like an empty string, so the
		// method returns "" rather than null.
		String result = (String) body.getExtra().get("result");

		if (!TextUtils.isEmpty(result)) {
			result = Base64Codec.decodeToString(result);
		} else {
			result = "";
		}

		return result;
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		String result = (String)object;
		
		if(!TextUtils.isEmpty(result)){
			manager.handleResponse(result);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		super.onFailure(exception);		
	}
}
