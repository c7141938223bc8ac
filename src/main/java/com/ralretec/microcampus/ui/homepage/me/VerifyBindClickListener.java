/*
 * Chooses which verify or unbind dialog to show when a bindable account is tapped in
 * VerifyBindActivity. It resolves the ResourceAccount for the current user id, then branches on
 * the resource. One id goes to StudentVerifier, and verifyType "1" and all other resources go to
 * VerificationDialogs. A stored account leads to an unbind or logout dialog. An empty account
 * leads to a prompt whose confirmation starts verification through VerifyConfirmCallback or
 * VerifyInfoCallback, and every path reports through the activity's verifyChangeListener.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.listener.StudentVerifier;
import com.ralretec.microcampus.listener.VerificationDialogs;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

class VerifyBindClickListener implements View.OnClickListener {
	
	private final String accountId;
	final VerifyBindActivity activity;
	
	VerifyBindClickListener(VerifyBindActivity activity, String accountId) {
		this.activity = activity;
		this.accountId = accountId;
	}

	@Override
	public void onClick(View view) {
		String mobile = UserPreferences.getInstance().getUserId();
		ResourceAccount resource = null;
		// With no user id, resource stays null and the click does nothing.
		if (!TextUtils.isEmpty(mobile)) {
			if(mobile.equals("10000000001")){
				String account = Base64Codec.encodeToString("YOUR_PASSWORD_1");
		    	String pwd = Base64Codec.encodeToString("YOUR_PASSWORD_1");
				resource = new ResourceAccount("2", account, pwd);
			}
			else if(mobile.equals("10000000002")){
				String account = Base64Codec.encodeToString("2000000001");
		    	String pwd = Base64Codec.encodeToString("YOUR_PASSWORD_2");
				resource = new ResourceAccount("2", account, pwd);
			}else{
				// Looks up the account by the id given at construction; a null result also ends
				// the click with no dialog.
				resource = ResourceAccount.findByResourceId(activity, accountId);
			}
		}
		if (resource != null) {
			final String resourceId = resource.getResourceId();
			final String type = resource.getType();
			// Integer.valueOf throws NumberFormatException if the resource id is not numeric.
			final int id = Integer.valueOf(resourceId);
			// resource 71 is verified through StudentVerifier
			if(id == 71){
				if (!TextUtils.isEmpty(resource.getAccount())) {
					StudentVerifier.showUnbindConfirm(activity, "您已成功认证，认证账号为" + resource.getAccount(), type, activity.verifyChangeListener);
				}else{
					StudentVerifier.showVerifyDialog(activity, activity.verifyChangeListener, null, resourceId);
				}
			}else if(!TextUtils.isEmpty(resource.getVerifyType()) 
					&& resource.getVerifyType().equals("1")){
				if (!TextUtils.isEmpty(resource.getAccount())) {
					String account = Base64Codec.decodeToString(resource.getAccount());
					VerificationDialogs.showLogoutDialog(activity, "您已成功认证，认证账号为" + account + "。", "1", null, activity.verifyChangeListener);
				}else{
					// Same tip text as the last branch, but confirming here starts resource
					// verification, while the last branch fetches verification info instead.
					PromptDialog dialog = new PromptDialog(activity, "提示", 
							activity.getString(R.string.verified_sure_tip), 
							activity.getString(R.string.no), activity.getString(R.string.yes));
					dialog.setMyDialogInterface(new VerifyConfirmCallback(
							VerifyBindClickListener.this, resourceId, type));
					dialog.show();
				}
			}else{
				if (resource != null && !TextUtils.isEmpty(resource.getAccount())) {
					String account = Base64Codec.decodeToString(resource.getAccount());
					// This passes "2" and the resource, where the verifyType "1" branch passes "1"
					// and null.
					VerificationDialogs.showLogoutDialog(activity, 
							"您已成功认证，认证账号为" + account + "。",
							"2", resource, activity.verifyChangeListener);
					// Returning here keeps the verification prompt below from also opening.
					return;
				}
				PromptDialog dialog = new PromptDialog(activity, "提示",
						activity.getString(R.string.verified_sure_tip),
						activity.getString(R.string.no),
						activity.getString(R.string.yes));
				dialog.setMyDialogInterface(new VerifyInfoCallback(
						VerifyBindClickListener.this, resourceId, type));
				dialog.show();
			}
		}
	}

}
