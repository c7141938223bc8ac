/*
 * Handles the confirm button of the prompt from showLogoutDialog by clearing a saved verification
 * in a way chosen by verifyType. "1" sends command 17 action "3" through a new
 * VerificationController, whose handleVerifyAction then clears the stored verifyType "1" account;
 * "2" blanks the given record locally. Other verifyType values do nothing, and cancelling the
 * prompt does nothing.
 */
package com.ralretec.microcampus.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

class LogoutDialogListener implements PromptDialog.PromptListener {
	private final String verifyType;
	private final Context context;
	private final AccountLoginListener openResourceListener;
	private final ResourceAccount accountRecord;

	LogoutDialogListener(String verifyType, Context context, AccountLoginListener openResourceListener, ResourceAccount accountRecord) {
		this.verifyType = verifyType;
		this.context = context;
		this.openResourceListener = openResourceListener;
		this.accountRecord = accountRecord;
	}

	@Override
	public void onConfirm() {
		if( "1".equals(verifyType) ){
			// The context is cast to Activity, so this branch needs the prompt to have been shown
			// from an Activity.
			VerificationController verificationHost = new VerificationController((Activity)context);
			
			RequestHeader request = new RequestHeader();
			request.setCommand(17);
			request.getExtra().put("action", "3");
			request.getExtra().put("resourceId", "");
			request.getExtra().put("verifiedNumber"+UserPreferences.getInstance().getUserId(), "");
			request.getExtra().put("password", "");
			request.getExtra().put("campusURL", UserPreferences.getInstance().getCampuscsbURL());
			request.getExtra().put("campusName", UserPreferences.getInstance().getCampusName());
			verificationHost.setOpenResourceListener(openResourceListener, null);
			verificationHost.sendRequest(request);
		}else if( "2".equals(verifyType) ){
			UserPreferences userPreferences = UserPreferences.getInstance();
			// For two fixed user IDs, a record of type "2" is kept as it is and only a tip toast
			// is shown.
			if (!TextUtils.isEmpty(userPreferences.getUserId()) && (userPreferences.getUserId().equals("10000000000") || userPreferences.getUserId().equals("10000000001")) && accountRecord.getType().equals("2")) {
				ToastUtils.getInstance().showMessage(context, R.string.verify_tip_message);
			}else{
				accountRecord.setAccount("");
				accountRecord.setPassword("");
				accountRecord.updateIfTypeExists(context);
				// Notifies the listener with null once the blanked record has been saved.
				openResourceListener.onAccountResult(null);
			}
		}
		
	}

	@Override
	public void onCancel() {
		//什么都不需要做
	}
}
