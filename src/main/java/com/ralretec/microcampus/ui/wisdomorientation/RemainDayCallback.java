/*
 * Handles the reply to the remaining-days request. A non-empty "result" is stored as
 * activity.remainDays and shown through showRemainDays; an empty one shows the server message as a
 * toast.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class RemainDayCallback extends com.ralretec.microcampus.http.RequestCallback {

	final WisdomOrientationActivity activity;

	RemainDayCallback(WisdomOrientationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Set in onHandleResponse and used only as the toast text for an empty result. Unlike the
	 * other callbacks, there is no fixed fallback, so the toast text may itself be empty.
	 */
	private String lastMessage = "";

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		String result = (String) response.getExtra().get("result");
		lastMessage = response.getMessage();
		return result;
	}

	@Override
	protected void onSuccess(Object data) {
		// Results and errors are only acted on while replyWanted is true; otherwise they are
		// dropped.
		if (activity.replyWanted) {
			String json = (String) data;
			Logger.log("remainday:", json);
			if (!TextUtils.isEmpty(json)) {
				activity.remainDays = json;
				activity.showRemainDays();
			} else {
				// Any earlier remainDays value stays on the activity when the reply is empty.
				ToastUtils.getInstance().showMessage(activity, lastMessage);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		if (activity.replyWanted) {
			error.showError();
		}
	}
}
