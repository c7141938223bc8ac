/*
 * Fetches the service terms for the register screen and opens them in ServiceTermActivity.
 * onHandleResponse Base64-decodes the "result" extra into responseJson and returns null, so
 * onSuccess ignores its argument and relies on that field having been filled first. It parses the
 * JSON into a ServiceTerm and passes its content along, but only while the register screen's
 * replyWanted is true and the decoded text is non-empty.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTermActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTerm;
import com.ralretec.microcampus.util.Base64Codec;

class ServiceTermCallback extends RequestCallback {

	/**
	 * Written in onHandleResponse and read in onSuccess; this is the only way data passes between
	 * them.
	 */
	private String responseJson;
	final RegisterNewActivityA activity;
	
	ServiceTermCallback(RegisterNewActivityA regActivity) {
		activity = regActivity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		String result = (String) body.getExtra().get("result");
		responseJson = Base64Codec.decodeToString(result);
		return null;
	}

	@Override
	protected void onSuccess(Object obj) {
		activity.dismissProgressDialog();
		// replyWanted is read from the register screen itself rather than from this callback.
		if (activity.replyWanted) {
			ServiceTerm temp = JSON.parseObject(responseJson,
					ServiceTerm.class);
			// The terms screen opens only when the decoded text is non-empty.
			if (!responseJson.equals("")) {
				String content = temp.getContent();
				Intent intent = new Intent(activity, ServiceTermActivity.class);
				intent.putExtra("content", content);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {

		super.onFailure(error);
		// The dialog is closed after the base failure handling, and then the error is shown.
		activity.dismissProgressDialog();
		error.showError();
	}

}
