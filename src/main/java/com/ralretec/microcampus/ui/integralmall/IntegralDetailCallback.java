/*
 * Loads the point rule shown in IntegralDetailActivity. The "result" JSON is parsed into a
 * PointRule, stored on the activity, displayed, and then saved to AppPreferences as JSON.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.integralmall.model.PointRule;
import com.ralretec.microcampus.util.ToastUtils;

class IntegralDetailCallback extends RequestCallback {


	final IntegralDetailActivity activity;

	private String responseMessage = "";

	IntegralDetailCallback(IntegralDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		// Keeps the server message so that onSuccess can show it when the result is empty.
		String result = (String) responseBody.getExtra().get("result");
		responseMessage = responseBody.getMessage();
		return result;
	}

	/**
	 * Results are used only while replyWanted is true. The parsed point rule is shown, then
	 * stored as JSON. An empty result shows the server message instead.
	 */
	@Override
	protected void onSuccess(Object data) {
		if (activity.replyWanted) {
			String result = (String) data;
			if (!TextUtils.isEmpty(result)) {
				activity.integralInfo = JSON.parseObject(result,PointRule.class);
				activity.setIntegralViewShow();
				AppPreferences.getInstance().setPonitData(JSON.toJSONString(activity.integralInfo));
			}else{
				ToastUtils.getInstance().showMessage(activity, responseMessage);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		// A failure only reports the error; the activity's current point rule is left unchanged.
		exception.showError();
	}
}
