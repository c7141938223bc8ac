/*
 * Fills InvitedActivity with the user's invitation statistics. The Base64 "result" extra is
 * decoded to JSON, parsed into InviteInfo and stored on the activity. The result text then shows
 * the invite count and the points earned, and the code field shows the user's invitation code. An
 * empty payload or a null parse leaves the views unchanged; on failure the error is shown and the
 * progress dialog dismissed.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.invite.InviteInfo;
import com.ralretec.microcampus.util.Base64Codec;

class InvitedInfoResponseHandler extends RequestCallback {

	final InvitedActivity activity;

	InvitedInfoResponseHandler(InvitedActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		return (!TextUtils.isEmpty((CharSequence) responseBody.getExtra().get("result")) ? 
				Base64Codec.decodeToString((String) responseBody.getExtra().get("result"))
				: null);
	}

	@Override
	protected void onSuccess(Object obj) {
		super.onSuccess(obj);
		activity.dismissProgressDialog();
		String jsonString = (String) obj;
		if (TextUtils.isEmpty(jsonString)) {
			return;
		} 
		activity.requestHelper = JSON.parseObject(jsonString, InviteInfo.class);
		if (activity.requestHelper == null) {
			return;
		} 
		// For example, 3 invites and 150 points produce "已成功邀请3位好友，获取150积分".
		String allInviteCodeText = "已成功邀请" + activity.requestHelper.getTotalInviteNum()
				+ "位好友，获取" + activity.requestHelper.getTotalInVitevantage()
				+ "积分";
		activity.resultText.setText(allInviteCodeText);
		// ShareClickListener reads this text to decide whether shared messages include the code.
		activity.inviteCodeText.setText(activity.requestHelper.getInvitationCode());
		
		if ((activity.requestHelper != null)
				&& (activity.requestHelper.getIsNewRegister().equals("2"))) {
		} else if (activity.requestHelper.getIsNewRegister().equals("1")) {
			if (activity.requestHelper.getHasBeenInvited().equals("1")) {
			} 
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		exception.showError();
		activity.dismissProgressDialog();
	}

}
