/*
 * Loads the invite state for InviteCodeExchangeActivity. onHandleResponse Base64-decodes the
 * "result" extra into a JSON string. onSuccess parses that string into InviteInfo, stores it and
 * the user's own invitation code on the activity, and sets the submit button's text and
 * clickability from the flags. On failure the error is shown and the progress dialog dismissed.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.invite.InviteInfo;
import com.ralretec.microcampus.util.Base64Codec;

class InviteCodeResponseHandler extends RequestCallback {

	final InviteCodeExchangeActivity activity;

	InviteCodeResponseHandler(InviteCodeExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		// An empty or missing result becomes null, which onSuccess treats as nothing to show.
		return (!TextUtils.isEmpty((CharSequence) responseBody.getExtra().get(
				"result")) ? Base64Codec
				.decodeToString((String) responseBody.getExtra().get(
						"result")) : null);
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
		if ((activity.requestHelper == null)
				|| (activity.requestHelper == null)){
			return;
		} 
		// Stored so that InviteCodeSubmitListener can reject the user's own code.
		activity.inviteCode = activity.requestHelper.getInvitationCode();
		// Checked in order: isNewRegister "2" disables the button; otherwise hasBeenInvited "1"
		// disables it and "2" enables it with the points label; any other value leaves the button
		// unchanged.
		if ((activity.requestHelper != null)
				&& (activity.requestHelper.getIsNewRegister().equals("2"))) {
			activity.submitButton.setText("亲，您不是新用户,不能兑换！");
			activity.submitButton.setClickable(false);
		} else if (activity.requestHelper.getHasBeenInvited().equals("1")) {
			activity.submitButton.setText("亲，您已经兑换过积分了！");
			activity.submitButton.setClickable(false);
		} else if (activity.requestHelper.getHasBeenInvited().equals("2")) {
			activity.submitButton.setText("领取50积分");
			activity.submitButton.setClickable(true);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		exception.showError();
		activity.dismissProgressDialog();
	}
}
