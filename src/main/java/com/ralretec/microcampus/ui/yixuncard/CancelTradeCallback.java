/*
 * Handles the reply to a trade-cancel request for YixunActivity. The response message and error
 * code are copied into the activity's emptyText and pendingIndex before the Base64 result string
 * is decoded, and on success that string is handed to CannelTradeOnRequestOk to show. Both
 * outcomes dismiss the progress dialog first, and the UI is touched only while replyWanted is set.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class CancelTradeCallback extends RequestCallback {

	final YixunActivity activity;

	CancelTradeCallback(YixunActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		activity.emptyText = responseBody.getMessage();
		activity.pendingIndex = responseBody.getErrorCode();
		return Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
	}

	@Override
	protected void onSuccess(Object object) {
		// 关闭当前的ProgressDialog
		activity.dismissProgressDialog();

		if (activity.replyWanted) {
			String val = (String) object;
			new CannelTradeOnRequestOk(activity, val).showMessage();
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler errorHandler) {
		activity.dismissProgressDialog();

		if (activity.replyWanted) {
			activity.pendingIndex = errorHandler.getCode();
			// Failure code 11 goes to reportPayFailure with an empty message, and every other code
			// uses the handler's own error display.
			if (activity.pendingIndex == 11) {
				activity.reportPayFailure("");
			} else {
				errorHandler.showError();
			}
		}
	}
}
