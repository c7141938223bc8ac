/*
 * Handles the reply to a bar code request made for WisdomOrientationActivity. The "result" extra
 * is pulled out of the response, and on success a non-empty value is stored on the activity, saved
 * in UserPreferences and then displayed by activity.loadBarCode(). Replies arriving while
 * activity.replyWanted is false only close the progress dialog.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class BarCodeCallback extends com.ralretec.microcampus.http.RequestCallback {

	final WisdomOrientationActivity activity;

	BarCodeCallback(WisdomOrientationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Holds the server message of the most recent response. When the result is empty it becomes
	 * the toast text, and if it is empty too, a fixed fallback message is shown.
	 */
	private String lastMessage = "";

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		// The returned String is what onSuccess casts data back to. The message is kept alongside
		// it for the empty-result case.
		String result = (String) response.getExtra().get("result");
		lastMessage = response.getMessage();
		return result;
	}

	@Override
	protected void onSuccess(Object data) {
		// Dismissed before the replyWanted check, so the dialog closes on every success.
		activity.dismissProgressDialog();
		if (activity.replyWanted) {
			String json = (String) data;
			Logger.log("barCode:", json);
			// A null or empty result saves nothing and leaves any earlier bar code on the activity
			// and in preferences untouched.
			if (!TextUtils.isEmpty(json)) {
				activity.barCode = json;
				UserPreferences.getInstance().setWisdomOrientationBarCode(activity.barCode);
				activity.loadBarCode();
			} else {
				ToastUtils.getInstance().showMessage(activity, TextUtils.isEmpty(lastMessage) ? "二维码生成失败，请稍后再试" : lastMessage);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		if (activity.replyWanted) {
			error.showError();
		}
		// The dialog is dismissed after any error display, whatever replyWanted is.
		activity.dismissProgressDialog();
	}
}
