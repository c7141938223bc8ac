/*
 * Handles the reply to the campus request for JdEmptyRoomActivity. onHandleResponse Base64-decodes
 * the "result" extra into a JSON string. onSuccess parses that string into CampusInfo objects on
 * the activity and calls setViewShow, or shows a no-data toast when the string is empty. Both
 * outcomes first dismiss the progress dialog.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class EmptyRoomCallback extends RequestCallback {

	final JdEmptyRoomActivity activity;

	EmptyRoomCallback(JdEmptyRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		// Throws ClassCastException if the "result" extra is present but not a String.
		return Base64Codec.decodeToString((String) body.getExtra().get("result"));
	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		activity.dismissProgressDialog();
		// The result is used only while replyWanted is true; otherwise it is dropped once the
		// dialog is closed.
		if(activity.replyWanted){
			String resultString = (String)result;
			if (!TextUtils.isEmpty(resultString)) {
				activity.campusInfos = JSON.parseArray(resultString,
						CampusInfo.class);
				// Logs each campus's name and code; the list itself is not changed here.
				for (CampusInfo emptyRoomFilter : activity.campusInfos) {
					Logger.d(JdEmptyRoomActivity.TAG, "name"+emptyRoomFilter.getCampusName());
					Logger.d(JdEmptyRoomActivity.TAG, "code"+emptyRoomFilter.getCampusCode());
				}
				activity.setViewShow();
			} else {
				ToastUtils
						.getInstance().showMessage(activity, "暂无数据");
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exceptionHandler) {
		super.onFailure(exceptionHandler);
		activity.dismissProgressDialog();
		if(activity.replyWanted){
			// Errors are shown only while replyWanted is true. EmptyRoomResultCallback, by
			// contrast, always shows them.
			exceptionHandler.showError();
		}
	}
}
