/*
 * Checks and submits the code typed into InviteCodeExchangeActivity. Blank input, or input equal
 * to the user's own code, is rejected with a toast. Otherwise a request carrying the trimmed code
 * and the stored mobile number is sent.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.invite.InviteCodeRequest;
import com.ralretec.microcampus.util.ToastUtils;

class InviteCodeSubmitListener implements View.OnClickListener {

	final InviteCodeExchangeActivity activity;

	InviteCodeSubmitListener(InviteCodeExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(activity.codeInput.getText().toString().trim())) {
			ToastUtils.getInstance().showMessage(activity, "邀请码不能为空");
		} else if (activity.codeInput.getText().toString().trim().equals(activity.inviteCode)) {
			ToastUtils.getInstance().showMessage(activity, "不能输入自己的邀请码");
		} else {
			activity.showProgressDialog("正在提交...", false, false);
			RequestHeader request = new RequestHeader();
			request.getExtra().put("action",
					"2");
			request.getExtra().put("invitationCode",
					activity.codeInput.getText().toString().trim());
			request.getExtra().put("phoneNumber",
					UserPreferences.getInstance().getUserMobile());
			// The reply goes to the activity's listener, not to a handler created here.
			new InviteCodeRequest().requestInviteCode(request, activity.listener);
		}
	}

}
