/*
 * Handles the reply to the register screen's code request. onHandleResponse collects result,
 * message and netType into a map. onSuccess dismisses the dialog and branches on the result code:
 * "0" and "3" open RegisterNewActivityB with the trimmed phone number and netType, then finish the
 * register screen. "1" opens LoginPromptActivity with a prompt. "2" and any other code show a
 * toast.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class SendCodeCallback extends RequestCallback {

	final RegisterNewActivityA activity;
	
	SendCodeCallback(RegisterNewActivityA regActivity) {
		activity = regActivity;
	}

	@Override
	protected void onSuccess(Object obj) {
		activity.dismissProgressDialog();
		// This callback acts on every result without checking replyWanted, unlike the reset
		// screens.
		super.onSuccess(obj);
		@SuppressWarnings("unchecked")
		Map<String, String> result = (Map<String, String>) obj;
		String isSuccess = result.get("result");
		String message = result.get("message");

		// Each branch checks for null rather than emptiness, so an empty result string falls
		// through to the final else.
		if (isSuccess != null && isSuccess.equals("0")) {
			// 跳转至RegistB
			if (!TextUtils.isEmpty(message)) {
				ToastUtils.getInstance().showMessage(
						activity, message);
			} else {
				ToastUtils.getInstance().showMessage(
						activity, "短信已发送，请注意查收");
			}
			Intent intent = new Intent(activity,
					RegisterNewActivityB.class);
			
			// The phone number is read again from the register screen's field when the reply
			// arrives, and trimmed.
			intent.putExtra("phoneNumber", activity.phoneEdit
					.getText().toString().trim());
			// netType may be null when the response has no such extra; it is passed on as is.
			intent.putExtra("netType", (String) result.get("netType"));
			activity.startActivity(intent);
			activity.finish();

		} else if (isSuccess != null && isSuccess.equals("1")) {
			// 该号码已注册
			if (TextUtils.isEmpty(message)) {

				Intent intent = new Intent(activity,
						LoginPromptActivity.class);
				intent.putExtra("prompt",
						"该号码已注册,请重新输入手机号");
				activity.startActivity(intent);
			} else {

				Intent intent = new Intent(activity,
						LoginPromptActivity.class);
				intent.putExtra("prompt", message);
				activity.startActivity(intent);
			}

		} else if (isSuccess != null && isSuccess.equals("2")) {
			// Code "2" behaves the same as the final else branch: the message, or "发送验证码失败" when
			// it is empty.
			if (TextUtils.isEmpty(message)) {
				ToastUtils.getInstance().showMessage(
						activity, "发送验证码失败");
			} else {
				ToastUtils.getInstance().showMessage(
						activity, message);
			}

		} else if (isSuccess != null && isSuccess.equals("3")) {
			// Unlike "0", there is no fallback toast here; the message is shown only if present,
			// and is also passed to the next screen.
			if (!TextUtils.isEmpty(message)) {
				ToastUtils.getInstance().showMessage(
						activity, message);
			}
			Intent intent = new Intent(activity,
					RegisterNewActivityB.class);
			intent.putExtra("phoneNumber", activity.phoneEdit
					.getText().toString().trim());
			intent.putExtra("netType",
					(String) result.get("netType"));
			intent.putExtra("message", message);
			activity.startActivity(intent);
			activity.finish();
		} else {
			if (TextUtils.isEmpty(message)) {
				ToastUtils.getInstance().showMessage(
						activity, "发送验证码失败");
			} else {
				ToastUtils.getInstance().showMessage(
						activity, message);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {

		// The base handling runs first; then the dialog is closed and the error is shown.
		super.onFailure(error);
		activity.dismissProgressDialog();
		error.showError();
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		Map<String, String> result = new HashMap<String, String>();
		String isSuccess = (String) body.getExtra().get("result");
		String message = body.getMessage();
		
		result.put("result", isSuccess);
		result.put("message", message);
		// netType is kept in the same string map so onSuccess can forward it to the next screen.
		result.put("netType", (String) body.getExtra().get("netType"));

		return result;
	}

}
