/*
 * Handles the reply to submitting the selected friends. onHandleResponse reduces the reply to its
 * result code and message. On result "0", saved login details are restored, a login starts, a
 * LoginNavigationListener is registered to move on afterwards, and a login progress dialog is
 * shown meanwhile. On "1", the server message is toasted, or a default text when it is empty.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.zhangshangxiyou.R;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class RecommendSubmitCallback extends RequestCallback{

	final RecommendActivity activity;
	RecommendSubmitCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object obj) {
		activity.dismissProgressDialog();
		super.onSuccess(obj);
		Map<String, String> data = (Map<String, String>) obj;
		String result = data.get("result");
		String message = data.get("message");
		// Results other than "0" and "1", including a missing result, only dismiss the dialog.
		if (result != null && result.equals("0")) {
			activity.restoreLoginInfo();
			LoginManager.getInstance().login(activity);
			LoginManager.getInstance().setLoginListener(new LoginNavigationListener(this));
			// This second dialog covers the login, and LoginNavigationListener dismisses it on
			// both success and failure.
			activity.showProgressDialog(
					activity.getString(R.string.login_tip), false, true);

		} else if (result != null && result.equals("1")) {
			if (message.isEmpty())
				ToastUtils.getInstance().showMessage(
						activity, "提交好友信息失败,请重试!");
			else ToastUtils.getInstance().showMessage(
					activity,message);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exceptionHandler) {
		super.onFailure(exceptionHandler);
		activity.dismissProgressDialog();
		// A failure only dismisses the dialog and prints the stack trace; the user sees no error
		// message.
		exceptionHandler.printStackTrace();
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("result", (String) responseBody.getExtra().get("result"));
		map.put("message", responseBody.getMessage());
		return map;
	}

}
