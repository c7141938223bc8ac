/*
 * Receives the member level reply for MyLevelActivity. onHandleResponse takes the "result" JSON
 * from the extras, keeps the server message and logs the result, and onSuccess parses, caches and
 * displays it.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.integralmall.model.MemberLevel;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class MyLevelCallback extends RequestCallback {

	final MyLevelActivity activity;

	private String responseMessage = "";

	MyLevelCallback(MyLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		String result = (String) responseBody.getExtra().get("result");
		// The message is shown only when the result is empty.
		responseMessage = responseBody.getMessage();
		Logger.log("myLevel", result);
		return result;
	}

	/**
	 * Always dismisses the dialog first. The data is parsed, cached under the per-user key and
	 * shown only while replyWanted is true. An empty result shows the server message instead.
	 */
	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		if (activity.replyWanted) {
			String result = (String) data;
			if (!TextUtils.isEmpty(result)) {
				// levelData is set before caching and display because both read it from the
				// activity; the cache key below must match the one initViews reads, or the cached
				// level is not found on the next visit.
				activity.levelData = JSON.parseObject(result,MemberLevel.class);
				// 本地记录会员等级
				AppPreferences.getInstance()
						.setExternalInformation("my_level_data"+UserPreferences.getInstance().getCurrentUserId(), JSON.toJSONString(activity.levelData));
				activity.setMyLevelDataShow();
			}else{
				ToastUtils.getInstance().showMessage(activity, responseMessage);
			}
		} 
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		// A failure also dismisses the dialog; any cached level already on screen stays.
		activity.dismissProgressDialog();
		exception.showError();
	}
}
