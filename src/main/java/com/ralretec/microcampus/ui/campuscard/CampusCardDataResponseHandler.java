/*
 * Receives the card data response and copies its extra fields onto the shared CampusCardRequest,
 * then turns the decoded result into a CampusCard and hands off to the activity. onHandleResponse
 * only writes request fields and returns null, so onSuccess reads everything from the request and
 * not from its argument. After parsing, verifyOrLogin chooses between a verification dialog and
 * saving the account. onDataLoaded runs only when no verification data came back.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class CampusCardDataResponseHandler extends RequestCallback {
	final CampusCardRequest request;

	CampusCardDataResponseHandler(CampusCardRequest cardRequest) {
		super();
		this.request = cardRequest;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		switch (responseBody.getCommand()) {
		// Command 46 also carries the verification fields; its result is decoded only when
		// present, so an empty result leaves the request's earlier value in place.
		case 46:
			if (!TextUtils.isEmpty((CharSequence) responseBody.getExtra().get("result"))) {
				request.result = Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
			}
			request.cardId = ((String) responseBody.getExtra().get("userId"));
			request.cardHasLoss = ((String) responseBody.getExtra().get("hasLoss"));
			request.cardHasModifyPassword = ((String) responseBody.getExtra().get("hasModifyPassword"));
			request.lossTip = ((String) responseBody.getExtra().get("lossTip"));
			request.modifyPasswordTip = ((String) responseBody.getExtra().get("modifyPasswordTip"));
			request.verifyResult = ((String) responseBody.getExtra().get("verifyResult"));
			String verifyData = (String) responseBody.getExtra().get("verifyData");
			if (!TextUtils.isEmpty(verifyData)) {
				request.verifyData = Base64Codec.decodeToString(verifyData);
			}
			request.verifyMessage = responseBody.getMessage();

			break;

		// Command 9 decodes result without the emptiness check and sets no verification fields, so
		// verifyData keeps whatever value the request already holds.
		case 9:
			request.result = Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
			request.cardId = ((String) responseBody.getExtra().get("userId"));
			request.cardHasLoss = ((String) responseBody.getExtra().get("hasLoss"));
			request.cardHasModifyPassword = ((String) responseBody.getExtra().get("hasModifyPassword"));
			request.lossTip = ((String) responseBody.getExtra().get("lossTip"));
			request.modifyPasswordTip = ((String) responseBody.getExtra().get("modifyPasswordTip"));
			break;

		default:
			break;
		}

		return null;
	}

	@Override
	protected void onSuccess(Object obj) {
		// The cast requires the request to have been built with a CampusCardNewActivity as its
		// context.
		CampusCardNewActivity activity = (CampusCardNewActivity)request.context;
		activity.dismissLoadingDialog();
		 request.card = com.alibaba.fastjson.JSON.parseObject(request.result, CampusCard.class);

		request.verifyOrLogin(activity);
		// Skipped whenever verifyData is non-empty, which leaves data to the verification path,
		// where onVerified resends the request.
		if (TextUtils.isEmpty(request.verifyData)) {
			activity.onDataLoaded();
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler appexceptionhandler) {
		CampusCardNewActivity activity = (CampusCardNewActivity)request.context;
		 // dismissLoadingDialog runs on both the success and the failure path.
		 activity.dismissLoadingDialog();
		appexceptionhandler.showError();
	}
}
