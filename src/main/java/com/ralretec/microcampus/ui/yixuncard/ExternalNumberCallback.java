/*
 * Callback for a request whose decoded result string is passed to YixunActivity.getOutTradeNo on
 * success. The response message and error code are stored in emptyText and pendingIndex before
 * decoding, and on failure the handler's code and message overwrite those two fields.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class ExternalNumberCallback extends RequestCallback {

	final YixunActivity activity;

	ExternalNumberCallback(YixunActivity activity) {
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
			activity.getOutTradeNo(val);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler errorHandler) {
		activity.pendingIndex = errorHandler.getCode();
		this.activity.emptyText = errorHandler.getMessage();

		activity.dismissProgressDialog();
		if (activity.replyWanted) {
			// Code 10 shows the just-stored failure message in a warning dialog, and other codes
			// fall back to the handler's standard error display.
			if (this.activity.pendingIndex == 10) {
				new DialogHelper(this.activity).showWarningDialog(activity.emptyText);
			} else {
				errorHandler.showError();
			}
		}
	}

}
