/*
 * Copies a verification reply into its VerificationController, then drives the next step.
 * onHandleResponse stores reply fields according to the command. onSuccess hides the progress
 * dialog and, unless the user cancelled it, dispatches to handleVerifyAction for command 17 or to
 * handleVerifyResult for other commands. onFailure shows the error and hides the dialog without
 * notifying the listener.
 */
package com.ralretec.microcampus.listener;

import android.app.Activity;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class VerificationResponseHandler extends RequestCallback {
	final VerificationController verificationHost;
	VerificationResponseHandler(VerificationController verificationHost) {
		this.verificationHost = verificationHost;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		// Replies to any other command store nothing here, and the base class result is returned
		// in every case.
		switch (response.getCommand()) {
		case 17:
			if(this.verificationHost.request.getExtra().get("action").equals("1")){
				String resultAccount = (String)response.getExtra().get("result");
				if( resultAccount != null && !TextUtils.isEmpty(resultAccount) ){
					this.verificationHost.resultAccount = Base64Codec.decodeToString(resultAccount);
				}
			}else if(this.verificationHost.request.getExtra().get("action").equals("3")){
				this.verificationHost.message = response.getMessage();
			}
			break;
		case 43:
		case 44:
		case 45:
		case 46:
			// verifyResult is kept as it arrives, while verifyData and result are Base64-decoded
			// only when non-empty; otherwise they stay null on a fresh controller.
			String verifyResult = (String)response.getExtra().get("verifyResult");
			this.verificationHost.verifyResult = verifyResult;
			String verifyData = (String)response.getExtra().get("verifyData");
			if( verifyData != null && !TextUtils.isEmpty(verifyData) ){
				this.verificationHost.verifyData = Base64Codec.decodeToString(verifyData);
			}
			this.verificationHost.message = response.getMessage();
			if(this.verificationHost.request.getExtra().get("action").equals("1")){
				String resultAccount = (String)response.getExtra().get("result");
				if( resultAccount != null && !TextUtils.isEmpty(resultAccount) ){
					this.verificationHost.resultAccount = Base64Codec.decodeToString(resultAccount);
				}
			}
			break;
		}
		
		return super.onHandleResponse(response);
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		verificationHost.hideProgress();
		
		// hideProgress has already run before this check, so a reply that arrives after the user
		// cancelled is dropped here.
		if(verificationHost.notCancelled){
			if(verificationHost.request.getCommand() == 17){/*资源认证*/
				verificationHost.handleVerifyAction();
			}else{/*资源信息认证处理*/
				if(!TextUtils.isEmpty(verificationHost.verifyData)){
					VerifyInfo verifyInfo = com.alibaba.fastjson.JSON.parseObject(verificationHost.verifyData, VerifyInfo.class); 
					ResourceAccount resourceAccount = new ResourceAccount();
					// The security-code flag from verifyData is saved on a record whose resource
					// id is the command number as text, such as "44", and whose type is the
					// controller's resourceType.
					resourceAccount.setResourceId(verificationHost.request.getCommand()+"");
					resourceAccount.setHasSecurityCode(verifyInfo.getHasSecurityCode());
					resourceAccount.setType(verificationHost.resourceType);
					resourceAccount.updateIfTypeExists(verificationHost.context);
				}
				verificationHost.handleVerifyResult((Activity) verificationHost.context);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		super.onFailure(error);
		error.showError();
		verificationHost.hideProgress();
	}
	
}
