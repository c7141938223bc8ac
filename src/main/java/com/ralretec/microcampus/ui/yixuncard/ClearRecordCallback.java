/*
 * Callback for the clear-records request sent by ClearRecordDialogListener, reaching
 * YixunRecordActivity through that listener's activity field. The response body is ignored, so
 * success only requires that the request completes. The progress dialog is dismissed, and then,
 * while replyWanted holds, the local list is cleared and a toast confirms it.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class ClearRecordCallback extends RequestCallback {

	final ClearRecordDialogListener listener;

	ClearRecordCallback(ClearRecordDialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		return null;
	}

	@Override
	protected void onSuccess(Object object) {
		this.listener.activity.dismissProgressDialog();

		if (this.listener.activity.replyWanted) {
			this.listener.activity.clearRecords();
			ToastUtils.getInstance().showMessage(this.listener.activity, R.string.yixun_clear_record_str);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler errorHandler) {
		this.listener.activity.dismissProgressDialog();

		if (this.listener.activity.replyWanted) {
			errorHandler.showError();
		}
	}

}
