/*
 * Callback for a follow or unfollow call, where followAction "11" means follow and "12" means
 * unfollow, as checked in onSuccess. On a "0" result it shows the server message, or a default
 * toast when that is empty. It then flips activity.followed, moves the profile's fan count by one
 * and rebinds the header. Finally it announces the new state through a broadcast intent and
 * broadcastFollowStatus. Any other result only shows the server message, if there is one.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注or取消关注
 */
class FollowRequest extends RequestCallback {
	final PersonalHomePageActivity activity;
	/**
	 * Selects the success branch in onSuccess. Any value other than "11" or "12" falls through to
	 * the message-only branch.
	 */
	private final String followAction;

	FollowRequest(PersonalHomePageActivity activity,String followAction) {
		this.activity = activity;
		this.followAction = followAction;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		Map map = new HashMap();
		String resultJson =(String)responseBody.getExtra().get("result");
		map.put("result",resultJson);
		map.put("message",responseBody.getMessage());

		return map;
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);
		activity.dismissProgressDialog();

		Map map =  (Map)data;
		// The "result" value may be absent. Success is "0".
		if (map != null && "0".equals(map.get("result")) && followAction.equals("11")) {
			if (!TextUtils.isEmpty((String)map.get("message"))) {
				ToastUtils.getInstance().showMessage(activity, (String)map.get("message"));
			} else {
				ToastUtils.getInstance().showMessage(activity, "关注好友成功");
			}
			activity.followed = true;
			// The fan count is stored as a string, so it is parsed, incremented and written back:
			// "41" becomes "42". A non-numeric value makes Integer.valueOf throw.
			int fansNum = Integer.valueOf(activity.userProfile.getFansNum());
			activity.userProfile.setFansNum(String.valueOf(fansNum + 1));
			activity.userProfile.setFollow(activity.followed);
			activity.bindUserInfo();
			Intent intent = new Intent();
			// Receivers find the new state under "isFollow" inside a Bundle stored as the "status"
			// extra.
			intent.setAction("com.ralretec.microcmapus.follow");
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFollow", activity.followed);
			intent.putExtra("status", bundle);
			activity.sendBroadcast(intent);
			activity.broadcastFollowStatus();

		} else if (map != null && "0".equals(map.get("result")) && followAction.equals("12")) {
			if (!TextUtils.isEmpty((String)map.get("message"))) {
				ToastUtils.getInstance().showMessage(activity, (String)map.get("message"));
			} else {
				ToastUtils.getInstance().showMessage(activity, "取消关注成功");
			}
			activity.followed = false;
			// This mirrors the follow branch but decrements the count: "42" becomes "41".
			int fansNum = Integer.valueOf(activity.userProfile.getFansNum());
			activity.userProfile.setFollow(activity.followed);
			activity.userProfile.setFansNum(String.valueOf(fansNum - 1));
			activity.bindUserInfo();
			Intent intent = new Intent();
			intent.setAction("com.ralretec.microcmapus.follow");
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFollow", activity.followed);
			intent.putExtra("status", bundle);
			activity.sendBroadcast(intent);
			activity.broadcastFollowStatus();

		} else {
			if (!TextUtils.isEmpty((String)map.get("message"))) {
				ToastUtils.getInstance().showMessage(activity, (String)map.get("message"));
			}
		}
	}

	@Override
	protected void onFailure( AppExceptionHandler error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		// Failures are shown through the error handler's own display rather than a toast.
		error.showError();
	}
}
