/*
 * Handles the reply to one recruitment-list request. The handling step decodes the result. On
 * success it parses the result into date groups, caches them with the week's date range and
 * redraws the list. Each request gets a new handler, so message and dateInterval start empty.
 */
package com.ralretec.microcampus.ui.recruit;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.ArrayList;

class RecruitResponseHandler extends RequestCallback {

	final RecruitActivity activity;
	private String message = "";
	private String dateInterval = "";

	RecruitResponseHandler(RecruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		// The "result" extra holds Base64-encoded JSON, so onSuccess receives plain text.
		String recruitStr = Base64Codec.decodeToString((String) responseBody
				.getExtra().get("result"));
		String dateIntervalStr = (String) responseBody.getExtra().get(
				"dateInterval");
		if (!TextUtils.isEmpty(dateIntervalStr)) {
			dateInterval = dateIntervalStr;
		}
		message = responseBody.getMessage();
		return recruitStr;
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);
		activity.dismissProgressDialog();
		// The result is applied only while replyWanted is true.
		if (activity.replyWanted) {
			String response = (String) data;
			// An empty reply still caches an empty list, which refreshWeek treats as uncached and
			// requests again.
			activity.recruitGroups = new ArrayList<RecruitDateGroup>();
			if (!TextUtils.isEmpty(response)) {
				activity.recruitGroups = com.alibaba.fastjson.JSON.parseArray(response,
						RecruitDateGroup.class);
			}
			if (!TextUtils.isEmpty(message)) {
				ToastUtils.getInstance().showMessage(activity, message);
			}
			if (TextUtils.isEmpty(dateInterval)) {
				dateInterval = "";
			}
			// Both caches are keyed by the offset at the time the reply is handled.
			activity.weekGroupsCache.put(activity.weekOffset, activity.recruitGroups);
			activity.weekDateCache.put(activity.weekOffset, dateInterval);
			activity.setViewShow();
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		super.onFailure(error);
		if (activity.replyWanted) {
			error.showError();
		}
		activity.dismissProgressDialog();
	}

}
