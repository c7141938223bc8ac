/*
 * Handles the nearby-users reply for WalkMateActivity. The response's "distance" extra becomes
 * activity.lastDistance, which MapStatusListener compares against map pans, and a non-empty
 * "result" is parsed into NearbyUser objects and shown. The progress dialog is closed on both
 * success and failure, with no replyWanted check.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.wisdomorientation.model.NearbyUser;

import java.util.List;

class WalkMateRequestCallback extends com.ralretec.microcampus.http.RequestCallback {

	final WalkMateActivity activity;

	WalkMateRequestCallback(WalkMateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		// Copied even when absent. A null or empty value later reads as "0.0" in
		// MapStatusListener.
		activity.lastDistance = (String)response.getExtra().get("distance");
		String result = (String) response.getExtra().get("result");
		// A null result becomes "", so onSuccess always gets a String to test.
		return TextUtils.isEmpty(result) ? "" : result;
	}

	@Override
	protected void onSuccess(Object data) {
		//隐藏进度框
		activity.dismissProgressDialog();
		//展示查找到的附近的人
		String json = (String) data;
		// An empty reply leaves the users already shown unchanged before the superclass handling
		// runs.
		if (!TextUtils.isEmpty(json)) {
			List<NearbyUser> userList = JSON.parseArray(json, NearbyUser.class);
			activity.showUsers(userList);
		}
		super.onSuccess(data);
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		activity.dismissProgressDialog();
		super.onFailure(error);
	}
}
