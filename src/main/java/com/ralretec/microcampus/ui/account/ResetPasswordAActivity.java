/*
 * First password-reset screen: it takes a phone number and asks the server for a security code.
 * The action bar "下一步" listener receives this activity and, through access$2000, calls
 * requestSecurityCode. RequestCodeCallback turns the response into a map of result and message.
 * Its onSuccess then branches on the result code: "0" opens ResetPasswordBActivity with the
 * number, "3" does the same and also passes the server message, "1" does nothing, and any other
 * value shows a toast.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 点击忘记密码跳转到重置密码界面
 */
public class ResetPasswordAActivity extends HeaderBaseActivity {

	EditText phoneEdit;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The number sent to the next screen is read again from this field when the response
		// arrives, not taken from the phoneNum that was sent.
		phoneEdit = (EditText) this.findViewById(R.id.edit_reset_pwd_phoneNum);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reset_password_one_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("找回密码");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(R.drawable.actionbar_right, "下一步", new GetResetCodeClickListener(this));
	}

	// Entry point for the action bar listener, which lives outside this class
	static void access$2000(ResetPasswordAActivity activity, String phoneNum) {
		activity.requestSecurityCode(phoneNum);
	}

	void requestSecurityCode(String phoneNum) {
		RequestHeader header = new RequestHeader();
		// The phone number and isNew = "true" travel as header extras; RequestCodeCallback handles
		// the reply.
		header.getExtra().put("phoneNumber", phoneNum);
		header.getExtra().put("isNew", "true");
		AccountRequestSender sender = new AccountRequestSender();
		sender.getSecurityCode(header, new RequestCodeCallback());
	}
	
	
	private class RequestCodeCallback extends RequestCallback {

		@Override
		protected Object onHandleResponse(ResponseBody body) {

			// Runs before onSuccess and flattens the response into a map: "result" comes from the
			// body extras and "message" from the body.
			Map<String, String> result = new HashMap<String, String>();
			String isSuccess = (String) body.getExtra().get("result");
			String message = body.getMessage();
			result.put("result", isSuccess);
			result.put("message", message);
			return result;
		}

		@Override
		protected void onSuccess(Object obj) {
			dismissProgressDialog();
			// The result is acted on only while replyWanted is true; otherwise the response is
			// dropped once the dialog is closed.
			if (replyWanted) {
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) obj;
				String isSuccess = result.get("result");
				String message = result.get("message");
				// Code "0" means the code was sent, so the flow goes straight on to the code-entry
				// screen.
				if (!TextUtils.isEmpty(isSuccess) && isSuccess.equals("0")) {

					Intent intent = new Intent();
					intent.putExtra("phone_num", phoneEdit.getText().toString());
					intent.setClass(ResetPasswordAActivity.this,
							ResetPasswordBActivity.class);
					startActivity(intent);
				} else if (!TextUtils.isEmpty(isSuccess)
						&& isSuccess.equals("1")) { 
				} else {
					// Code "3" also goes on to the next screen, but passes the server message
					// along so that screen can show it as a toast.
					if (!TextUtils.isEmpty(isSuccess)
							&& isSuccess.equals("3")) {

						Intent intent = new Intent(ResetPasswordAActivity.this,
								ResetPasswordBActivity.class);
						intent.putExtra("phone_num",
								phoneEdit.getText().toString());
						intent.putExtra("message", message);
						startActivity(intent);
					} else {
						// For any other code, including null or empty, the server message is
						// shown, or a fixed fallback text when the message is empty.
						if (!TextUtils.isEmpty(message)) {
							ToastUtils.getInstance().showMessage(
									ResetPasswordAActivity.this,
									message);
						} else {
							ToastUtils.getInstance().showMessage(
									ResetPasswordAActivity.this,
									"获取验证码失败，请稍后再试");
						}
					}
				}
			}
		}

		@Override
		protected void onFailure(AppExceptionHandler error) {
			// On a transport failure the dialog is still dismissed before the error is shown, so
			// it never stays open.
			dismissProgressDialog();
			error.showError();
		}

	}
}
