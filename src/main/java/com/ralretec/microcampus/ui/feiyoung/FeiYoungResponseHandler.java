/*
 * Callback for one FeiYoungRequest. onHandleResponse takes the result string from the body's extra
 * map, Base64-decodes it and parses it into a FeiYoungResponse kept in a field. It returns null,
 * so onSuccess uses that field and not its argument. Both outcomes end the pull-to-refresh state
 * and close the progress dialog before the replyWanted check.
 */
package com.ralretec.microcampus.ui.feiyoung;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

/**
 * 获取api返回结果
 *
 */
class FeiYoungResponseHandler extends RequestCallback {
	final FeiYoungActivity activity;
	/**
	 * Holds the body's message; it is not read again here.
	 */
	private String message = "";
	/**
	 * Stays null when the result is missing or decodes to empty text.
	 */
	private FeiYoungResponse response = null;

	FeiYoungResponseHandler(FeiYoungActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		message = responseBody.getMessage();
		String result = (String) responseBody.getExtra().get("result");
		// The check is repeated after decoding because decoding may produce an empty string, and
		// parsing is skipped then.
		if (!TextUtils.isEmpty(result)) {
			result = Base64Codec.decodeToString(result);
		}
		if (!TextUtils.isEmpty(result)) {
			response = JSON.parseObject(result, FeiYoungResponse.class);
		}
		return null;
	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		// Runs before the replyWanted check, so the refresh state always ends.
		activity.refreshListView.onRefreshComplete();
		activity.dismissProgressDialog();
		// The list and error messages are applied only while activity.replyWanted is true. An
		// empty item list keeps the rows already shown.
		if (activity.replyWanted) {
			// A null response or an empty list leaves the current adapter and rows unchanged.
			if (response != null && response.getItem().size() > 0) {
				activity.response = response;
				activity.refreshList();
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		super.onFailure(exception);
		activity.refreshListView.onRefreshComplete();
		activity.dismissProgressDialog();
		if (activity.replyWanted) {
			// Errors reach the user only under the same replyWanted condition as successful
			// results.
			exception.showError();
		}
	}

}
