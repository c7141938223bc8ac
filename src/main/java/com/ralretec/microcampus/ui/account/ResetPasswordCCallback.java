/*
 * Handles the reply to setting a new password on ResetPasswordCActivity. onHandleResponse packs
 * the result extra and the server message into a map. On result "0" the activity saves user info
 * and is logged in through LoginManager with itself as listener, and the earlier reset screens and
 * LoginActivity are closed. Result "1" shows the server message or a default text, and any other
 * result only closes the progress dialog.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;

import com.ralretec.zhangshangxiyou.R;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class ResetPasswordCCallback extends RequestCallback {
	
	final ResetPasswordCActivity activity;

	ResetPasswordCCallback(ResetPasswordCActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object data) {
		// The progress dialog is closed first; on result "0" a new one with login_tip is opened
		// for the login that follows.
		activity.dismissProgressDialog();
		super.onSuccess(data);
		Map<String, String> dataMap = (Map<String, String>) data;
		String result = dataMap.get("result");
		String message = dataMap.get("message");
		if (result != null && result.equals("0")) {
			activity.showProgressDialog(activity.getString(R.string.login_tip), false, true);
			AppUiUtils.hideKeyboard(activity);
			activity.saveUserInfo();
			// The two getInstance calls return different objects, and setting the listener on the
			// second still reaches the first's callback because the listener field is static.
			LoginManager.getInstance().login(activity);
			LoginManager.getInstance().setLoginListener(activity);
			// Each earlier screen is finished only when AppManager still reports it as existing.
			if (AppManager.getAppManager().isActivityExists(ResetPasswordAActivity.class)){
				AppManager.getAppManager().finishActivity(ResetPasswordAActivity.class);
			}
			if (AppManager.getAppManager().isActivityExists(ResetPasswordBActivity.class)){
				AppManager.getAppManager().finishActivity(ResetPasswordBActivity.class);
			}
			if (AppManager.getAppManager().isActivityExists(LoginActivity.class)){
				AppManager.getAppManager().finishActivity(LoginActivity.class);
			}
		} else if (result != null && result.equals("1")) {
			if (TextUtils.isEmpty(message)) {
				ToastUtils.getInstance().showMessage(activity, "设置密码失败,请重试!");
			} else {
				ToastUtils.getInstance().showMessage(activity, message);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		error.showError();
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("result", (String) body.getExtra().get("result"));
		dataMap.put("message", body.getMessage());
		return dataMap;
	}
}
