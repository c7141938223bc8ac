/*
 * Handles the hot-topics reply. onHandleResponse pulls the Base64 "result" extra and decodes it to
 * JSON text. onSuccess parses that text into HotTopic objects, stores them in the activity and
 * refreshes the list. Both onSuccess and onFailure dismiss the progress dialog before checking
 * replyWanted, so the dialog closes even when the reply is dropped.
 */
package com.ralretec.microcampus.ui.jdhottips;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.ArrayList;

class HotTopicsCallback extends RequestCallback {
	final HotTopicsActivity activity;
	/**
	 * Server message kept from the last response and shown as a toast when the result is empty.
	 */
	String errorMessage = "";

	HotTopicsCallback(HotTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		errorMessage = body.getMessage();
		// Returns "" when the result extra is empty or absent; onSuccess casts its result to
		// String and treats "" as no data.
		if (!TextUtils.isEmpty((String) body.getExtra().get("result"))) {
			return Base64Codec.decodeToString((String) body.getExtra().get(
					"result"));
		}
		return "";

	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		activity.dismissProgressDialog();
		// The UI is touched only while replyWanted is true. Otherwise the reply is dropped.
		if (activity.replyWanted) {
			if (activity.topics == null) {
				activity.topics = new ArrayList<HotTopic>();
			} else {
				activity.topics.clear();
			}

			String s = (String) result;
			if (!TextUtils.isEmpty(s)) {
				// parseArray yields a new list object, which setViewShow then hands to the adapter
				// in place of the cleared one.
				activity.topics = JSON
						.parseArray(s, HotTopic.class);
				for (HotTopic topic : activity.topics) {
					Logger.debug(activity.TAG, topic.getTitle());
					Logger.debug(activity.TAG, topic.getContentUrl());
				}
				activity.setViewShow();
			} else {
				ToastUtils.getInstance().showMessage(activity,
						errorMessage);
			}

		}
	}

	@Override
	protected void onFailure(AppExceptionHandler handler) {
		super.onFailure(handler);
		activity.dismissProgressDialog();
		if (activity.replyWanted) {
			handler.showError();
		}
	}
}
