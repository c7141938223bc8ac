/*
 * Runs when the verification prompt is confirmed: picks the account to use and hands it, together
 * with the ResourceManager's resource and callback, to VerificationDialogs. The context comes from
 * the static ResourceManager.activity, which must be set before onConfirm runs.
 */
package com.ralretec.microcampus.action;

import android.text.TextUtils;

import com.ralretec.microcampus.listener.VerificationDialogs;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.view.PromptDialog;

class ResourceVerifyCallback implements PromptDialog.PromptListener {
	
	/**
	 * Its resource and callback fields are read when a verification dialog starts.
	 */
	final ResourceManager resource;
	private final String type;

	ResourceVerifyCallback(ResourceManager resource,String type){
		this.resource=resource;
		this.type = type;
	}

	@Override
	public void onConfirm() {
		ResourceAccount ra = null;
		UserPreferences up = UserPreferences.getInstance();
		String userId = up.getUserId();
		// With no user id, ra stays null and confirming does nothing.
		if(!TextUtils.isEmpty(userId)){		
			// 指定用户使用预置的账号
			if(up.getUserId().equals("10000000001")){
				String itsAccount = Base64Codec.encodeToString("<demo-account-1>");
				String password = Base64Codec.encodeToString("<demo-account-1>");
				ra = new ResourceAccount("2",itsAccount,password);
			}else if(up.getUserId().equals("10000000002")){
				String itsAccount = Base64Codec.encodeToString("<demo-account-2>");
				String password = Base64Codec.encodeToString("<demo-password-2>");
				ra = new ResourceAccount("2",itsAccount,password);
			}else{
				// Other users load the stored account whose resource id equals the type given to
				// this callback.
				ra = ResourceAccount.findByResourceId(ResourceManager.activity, type);
			}
		}
		if (ra!=null) {
			// Only a verifyType of "1" takes this path; the built-in accounts have no verifyType,
			// so they always reach getVerifyInfo.
			if (!TextUtils.isEmpty(ra.getVerifyType()) && ra.getVerifyType().equals("1")) {
				VerificationDialogs.startResourceVerify(ResourceManager.activity, ra.getResourceId(), ra.getType(),resource.resource,resource.callback);
			}else{
				// parseInt throws NumberFormatException if the resource id is not numeric.
				VerificationDialogs.getVerifyInfo(ResourceManager.activity, Integer.parseInt(resource.resource.getResourceId()), "", "", "", "",ra.getType(),resource.resource,resource.callback);
			}
        }
	}

	/**
	 * Cancelling takes no action.
	 */
	@Override
	public void onCancel() {
		
	}

}
