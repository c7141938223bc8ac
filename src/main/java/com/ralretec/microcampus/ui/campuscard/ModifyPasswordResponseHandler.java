/*
 * Handles the reply to a card password change. onHandleResponse packs the message and result code
 * into a map, and onSuccess closes the progress dialog and toasts the message. Result "0" also
 * finishes the activity, "1" keeps it open, and any other code only closes the dialog.
 */
package com.ralretec.microcampus.ui.campuscard;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class ModifyPasswordResponseHandler extends RequestCallback {
	final CampusCardModifyPasswordActivity owner;

	ModifyPasswordResponseHandler(CampusCardModifyPasswordActivity owner) {
		this.owner = owner;
	}

	protected Object onHandleResponse(ResponseBody responseBody) {

		String message = responseBody.getMessage();
		String result = (String) responseBody.getExtra().get("result");

		Map map = new HashMap();
		map.put("message", message);
		map.put("result", result);
		return map;
	}

	protected void onSuccess(Object o) {
		owner.dismissProgressDialog();
		Map map = (Map) o;
		String s = (String) map.get("message");
		String s1 = (String) map.get("result");
		if (s1.equals("0")) {
			ToastUtils.getInstance().showMessage(owner, s);
			owner.finish();
		} else if (s1.equals("1")) {
			ToastUtils.getInstance().showMessage(owner, s);
		}
	}

	protected void onFailure(AppExceptionHandler appexceptionhandler) {
		owner.dismissProgressDialog();
		appexceptionhandler.showError();
	}

}
