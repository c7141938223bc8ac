/*
 * Second password-reset screen: the user enters the SMS code and can ask for a new one after a
 * wait. The countdown state (countdown, stopped, countdownHandler, resendButton) is shared with
 * ResetCountdownRunnable, which startCountdown submits to TaskExecutor with this activity. A
 * resend goes through ResendCodeCallback, which either restarts the countdown or unlocks the
 * button. A code check goes through VerifyCodeCallback, which opens ResetPasswordCActivity for
 * registered numbers and shows a registration prompt for others.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordBActivity extends HeaderBaseActivity implements
View.OnClickListener {

	private TextView tipText;
	EditText codeEdit;
	Button resendButton;
	String phoneNumber;
	/**
	 * Seconds left in the wait. ResendCodeCallback sets it back to 60 before starting each new
	 * countdown.
	 */
	int countdown = 60;
	/**
	 * Becomes true on destroy, after a failed resend, and when moving to the next screen. It is
	 * cleared only just before a countdown restarts.
	 */
	boolean stopped = false;
	/**
	 * Built with this activity so it can reach the shared countdown fields and the button.
	 */
	Handler countdownHandler = new ResetPasswordCountdownHandler(this);

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// Must run before the tip text is set, because that text uses phoneNumber.
		getIntentValue();

		tipText = (TextView) this.findViewById(R.id.text_reset_pwd_tip);
		codeEdit = (EditText) this.findViewById(R.id.edit_security_code);
		resendButton = (Button) this.findViewById(R.id.button_resend);
		resendButton.setOnClickListener(this);
		// The code was just requested on the previous screen, so the button starts locked with the
		// waiting text while the first countdown runs.
		resendButton.setClickable(false);
		resendButton.setBackgroundResource(R.drawable.bg_login_show_time);
		resendButton.setText("请耐心等待60秒");
		startCountdown();

		tipText.setText("我们已把验证码短信发送到 " + phoneNumber);

	}

	private void getIntentValue() {
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phone_num");
		String message = intent.getStringExtra("message");
		// A message arrives here only from the previous screen's result "3" branch.
		if (!TextUtils.isEmpty(message)) {
			ToastUtils.getInstance().showMessage(this,
					message);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reset_password_two_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("填写验证码");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(R.drawable.actionbar_right, "下一步", new ResetCodeClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_resend:
			// The progress dialog opened here is closed in both onSuccess and onFailure of
			// ResendCodeCallback.
			showProgressDialog("正在获取验证码", false, true);
			getSecurityCode(phoneNumber);

			break;

		default:
			break;
		}
	}

	private void getSecurityCode(String phone) {
		RequestHeader header = new RequestHeader();
		header.getExtra().put("phoneNumber", phone);
		header.getExtra().put("isNew", "true");
		AccountRequestSender sender = new AccountRequestSender();
		sender.getSecurityCode(header, new ResendCodeCallback());
	}

	/**
	 * Sends the phone number and the entered code through requestSecurityCodeAction11;
	 * VerifyCodeCallback decides what happens next.
	 */
	final void verifySecurityCode(String code, String phoneNum) {
		RequestHeader header = new RequestHeader();
		header.getExtra().put("phoneNumber", phoneNum);
		header.getExtra().put("securityCode", code);
		AccountRequestSender sender = new AccountRequestSender();
		sender.requestSecurityCodeAction11(header, new VerifyCodeCallback());
	}

	private class ResendCodeCallback extends RequestCallback {

		@Override
		protected Object onHandleResponse(ResponseBody body) {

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
			if (replyWanted) {
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) obj;
				String isSuccess = result.get("result");
				String message = result.get("message");

				// stopped must be reset to false and countdown to 60 before startCountdown;
				// otherwise the new countdown would begin already stopped or part-way through.
				if (!TextUtils.isEmpty(isSuccess) && isSuccess.equals("0")) {

					stopped = false;
					countdown = 60;
					resendButton.setBackgroundResource(R.drawable.bg_login_show_time);
					resendButton.setClickable(false);
					resendButton.setText("请耐心等待60秒");
					startCountdown();
					if (!TextUtils.isEmpty(message)) {
						ToastUtils.getInstance().showMessage(
								ResetPasswordBActivity.this, message);
					} else {
						ToastUtils.getInstance().showMessage(
								ResetPasswordBActivity.this,
								"获取验证码成功");
					}

				} else if (!TextUtils.isEmpty(isSuccess)
						&& isSuccess.equals("1")) {
				} else {
					// Stops any countdown that is still running and unlocks the button at once so
					// the user can try again.
					stopped = true;
					resendButton.setText("重新获取验证码");
					resendButton.setClickable(true);
					if (!TextUtils.isEmpty(message)) {
						ToastUtils.getInstance().showMessage(
								ResetPasswordBActivity.this, message);
					} else {
						ToastUtils.getInstance().showMessage(
								ResetPasswordBActivity.this,
								"获取验证码失败，请稍后再试");
					}
				}
			}
		}

		@Override
		protected void onFailure(AppExceptionHandler error) {
			dismissProgressDialog();
			error.showError();
		}

	}

	/**
	 * Its owner field keeps a reference to the activity. ResetDialogCallback receives this
	 * callback object in the not-registered branch.
	 */
	class VerifyCodeCallback extends RequestCallback {

		final ResetPasswordBActivity owner = ResetPasswordBActivity.this;

		private VerifyCodeCallback() {
		}

		@Override
		protected Object onHandleResponse(ResponseBody body) {

			Map<String, String> result = new HashMap<String, String>();
			String isSuccess = (String) body.getExtra().get("result");
			String message = body.getMessage();
			// "isRegister" comes from the response extras as a string and is passed on unchanged
			// to the next screen.
			String isRegisterString = (String) body.getExtra().get("isRegister");
			result.put("isRegister", isRegisterString);
			result.put("result", isSuccess);
			result.put("message", message);
			return result;
		}

		@Override
		protected void onSuccess(Object obj) {
			dismissProgressDialog();
			if (replyWanted) {
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) obj;
				String isSuccess = result.get("result");
				String message = result.get("message");
				String isRegisterString = result.get("isRegister");
				// Boolean.parseBoolean is true only for "true" (any case). For example, result "0"
				// with "true" opens the reset screen, while "0" with null or "false" shows the
				// registration dialog.
				if (!TextUtils.isEmpty(isSuccess) && isSuccess.equals("0") && Boolean.parseBoolean(isRegisterString)) {
					// Stops the countdown before leaving, since the code has already been
					// accepted.
					stopped = true;
					Intent intent = new Intent();
					intent.putExtra("isRegister", isRegisterString);
					intent.putExtra("phone_num", phoneNumber);
					intent.setClass(ResetPasswordBActivity.this, ResetPasswordCActivity.class);
					startActivity(intent);
				} else if (!TextUtils.isEmpty(isSuccess) && isSuccess.equals("0") && !Boolean.parseBoolean(isRegisterString)) {
					PromptDialog dialog = new PromptDialog(ResetPasswordBActivity.this, "提示", "您的号码还没有注册，点击继续设置密码进行注册", "取消", "继续");
					dialog.setMyDialogInterface(new ResetDialogCallback(this, isRegisterString, dialog));
					dialog.show();
				} else {
					// Any result other than "0" shows the server message, or the fallback when the
					// message is empty.
					if (!TextUtils.isEmpty(message)) {
						ToastUtils.getInstance().showMessage(
								ResetPasswordBActivity.this, message);
					} else {
						ToastUtils.getInstance().showMessage(
								ResetPasswordBActivity.this, "验证失败，请稍后再试");
					}
				} 
			} 

		} 

		@Override
		protected void onFailure(AppExceptionHandler error) {
			dismissProgressDialog();
			error.showError();
		}

	}

	/**
	 * Each call submits a new ResetCountdownRunnable. Callers first set stopped, countdown and the
	 * button state.
	 */
	private void startCountdown() {
		TaskExecutor executor = TaskExecutor.getInstance();
		executor.execute(new ResetCountdownRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the shared countdown state that the screen is gone.
		stopped = true;
	}

}
