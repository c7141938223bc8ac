/*
 * Callback for a user's profile. onHandleResponse Base64-decodes the "result" field into JSON.
 * onSuccess parses that JSON into a UserProfile, copies its fields into activity.userInfo and
 * rebinds the header. It then writes the name, gender, campus, logo and verification flag into the
 * local post store and broadcasts the same fields. An empty result only shows the server message.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息
 */
class UserInfoRequest extends RequestCallback {
	final PersonalHomePageActivity activity;
	UserInfoRequest(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		String message = responseBody.getMessage();
		String resultJson=(String)responseBody.getExtra().get("result");
		// Decoding happens here so that onSuccess always receives plain JSON.
		resultJson=Base64Codec.decodeToString(resultJson);
		Map map=new HashMap();
		map.put("message",message);
		map.put("result",resultJson);
		return map;
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);
		activity.dismissProgressDialog();
		activity.finishLoading();

		Map map=(Map)data;
		String resultJson=(String)map.get("result");
		String message=(String)map.get("message");

		if (!TextUtils.isEmpty(resultJson)) {
			// This replaces the activity's profile object, so later code such as FollowRequest's
			// fan-count update works on this copy.
			activity.userProfile = JSON.parseObject(resultJson, UserProfile.class);
			activity.userInfo.setName(activity.userProfile.getName());
			activity.userInfo.setCampusName(activity.userProfile.getCampusName());
			activity.userInfo.setSex(activity.userProfile.getGender());
			activity.userInfo.setAvatarUrl(activity.userProfile.getLogo());
			activity.userInfo.setFollow(activity.userProfile.isFollow());
			activity.userInfo.setIsVerified(activity.userProfile.getIsStudentVerify());

			activity.bindUserInfo();

			// The DAO is fetched on first use and kept on the activity for later replies.
			if (activity.findInfoDao == null) {
				activity.findInfoDao = DAOManager.getInstance().getFindInfoDAO(activity);
			}

			// Stored posts by this user are updated with the fresh profile fields, so cached rows
			// match what the header shows.
			activity.findInfoDao.updateUserInfo(activity.userId, activity.userProfile.getName(), activity.userProfile.getGender(),activity.userProfile.getCampusName(), activity.userProfile.getLogo());
			activity.findInfoDao.setVerify(activity.userId,activity.userProfile.getIsStudentVerify());

			// The verification flag is copied into UserPreferences only for the signed-in user's
			// own profile. Viewing someone else's page leaves it unchanged.
			if(activity.userId==UserPreferences.getInstance().getCurrentUserId())
			{
				UserPreferences.getInstance().setIsStudentVerify(activity.userProfile.getIsStudentVerify());
			}
			// Receivers read the fields from a Bundle in the "userdata" extra, with "userId"
			// saying whose profile changed.
			Intent intent = new Intent();
			intent.setAction("com.ralretec.microcampus.find.updateUserData");
			Bundle bundle = new Bundle();
			bundle.putLong("userId", activity.userId);
			bundle.putString("name", activity.userProfile.getName());
			bundle.putString("campusName", activity.userProfile.getCampusName());
			bundle.putString("sex", activity.userProfile.getGender());
			bundle.putString("avatarUrl", activity.userProfile.getLogo());
			bundle.putString("isVerify", activity.userProfile.getIsStudentVerify());
			intent.putExtra("userdata", bundle);
			activity.sendBroadcast(intent);

		} else {
			ToastUtils.getInstance().showMessage(activity, message);
		}

	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		// A failure only ends the progress and refresh indicators and shows no message.
		super.onFailure(error);
		activity.dismissProgressDialog();
		activity.finishLoading();
	}

}
