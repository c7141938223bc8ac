/*
 * Final password-reset screen: the user sets a new password for the phone number passed in from
 * the previous screen. The "完成" listener receives this activity and, through access$2200, calls
 * resetPassword. That sends the request through requestSecurityCodeAction10, and on result "0"
 * ResetPasswordCallback closes every activity and opens LoginActivity. resetPasswordWithAction
 * instead goes through RegisterRequest with ResetPasswordCCallback. As a LoginListener,
 * onLoginSuccess starts services and routes the user to campus choice, city choice or the main
 * tab, based on stored preferences.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.util.LocationHelper;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.xmpp.XmppServiceController;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordCActivity extends HeaderBaseActivity implements LoginManager.LoginListener {

	EditText passwordEdit;
	CheckBox showPasswordCheckBox;
	private String phoneNumber;
	boolean isRegister;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		getIntentValue();
		
		passwordEdit = (EditText) this.findViewById(R.id.edit_pwd);
		showPasswordCheckBox = (CheckBox) this.findViewById(R.id.show_password_checkbox);
		// The checkbox starts checked, and its listener is attached only after that, so the
		// initial check does not fire it.
		showPasswordCheckBox.setChecked(true);
		showPasswordCheckBox.setOnCheckedChangeListener(new ResetPasswordVisibilityListener(this));
	}

	private void getIntentValue() {
		Intent intent = getIntent();
    	phoneNumber = intent.getStringExtra("phone_num");
    	// A missing or non-"true" extra gives false.
    	isRegister = Boolean.parseBoolean(intent.getStringExtra("isRegister"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reset_password_three_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("重置密码");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(R.drawable.actionbar_right, "完成", new ResetPasswordClickListener(this));
	}

	// Entry point for the action bar listener, which lives outside this class
	static void access$2200(ResetPasswordCActivity activity, String password) {
		activity.resetPassword(password);
	}

	/**
	 * Sends the phone number, the caller's action string and the password through RegisterRequest.
	 * ResetPasswordCCallback receives this activity to handle the reply.
	 */
	public void resetPasswordWithAction(final String action, final String password) {
		RequestHeader header = new RequestHeader();
		header.getExtra().put("phoneNumber", phoneNumber);
		header.getExtra().put("action", action);
		header.getExtra().put("password", password);
		RegisterRequest request = new RegisterRequest();
		request.sendRequest(header, new ResetPasswordCCallback(this));
	}
	
	void resetPassword(String password) {
		RequestHeader header = new RequestHeader();
		header.getExtra().put("phoneNumber", phoneNumber);
		header.getExtra().put("password", password);
		AccountRequestSender sender = new AccountRequestSender();
		sender.requestSecurityCodeAction10(header, new ResetPasswordCallback());
	}

	/**
	 * Stores phoneNumber as the user id and whatever the password field holds at call time as the
	 * password.
	 */
	final void saveUserInfo() {

		UserPreferences preferences = UserPreferences.getInstance();
		preferences.setUserId(phoneNumber);
		preferences.setUserPassword(passwordEdit.getText().toString());

	}
	
	private class ResetPasswordCallback extends RequestCallback {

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
				// Only result "0" counts as success; null, empty or any other code goes to the
				// failure toast.
				if (!TextUtils.isEmpty(isSuccess) && isSuccess.equals("0")) {

					if (!TextUtils.isEmpty(message)) {
						ToastUtils.getInstance().showMessage(
								ResetPasswordCActivity.this, message);
					} else {
						ToastUtils.getInstance().showMessage(
								ResetPasswordCActivity.this, "重置密码成功");
					}
					
					AppManager appManager = AppManager.getAppManager();
	     	 		// All activities are finished first, so the reset screens do not stay on the
	     	 		// back stack. Then the stored password is cleared and a fresh LoginActivity is
	     	 		// started.
	     	 		appManager.finishAllActivities();
	     	 		UserPreferences.getInstance().setUserPassword("");
					startActivity(new Intent(ResetPasswordCActivity.this, LoginActivity.class));

				} else {
						if (!TextUtils.isEmpty(message)) {
							ToastUtils.getInstance().showMessage(
									ResetPasswordCActivity.this,
									message);
						} else {
							ToastUtils.getInstance().showMessage(
									ResetPasswordCActivity.this, "重置密码失败，请稍后再试");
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

	@Override
	public void onLoginSuccess() {
		dismissProgressDialog();
		// Both branches need hasTutor "1". With no access token the token is fetched first; with a
		// token the XMPP service starts directly; otherwise neither happens.
		if (TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken()) && UserPreferences.getInstance().getHasTutor().equals("1")) {
	    	LoginActivity.getUserToen(this);
	    } else if(!TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken()) && UserPreferences.getInstance().getHasTutor().equals("1"))
	    {
	    	XmppServiceController.getInstance(this).startService();
	    }
		LocationHelper locationHelper = new LocationHelper(this);
		// Location starts on every successful login, whether or not replyWanted is set.
		locationHelper.startLocation();
		
		if (replyWanted) {
			
			// An empty campus code sends the user to campus selection, with come_from = 1 and the
			// stored mobile and phone type.
			if (TextUtils.isEmpty(UserPreferences.getInstance().getCampusCode())) {
				UserPreferences PreferencesNew = UserPreferences.getInstance();
				Intent intent = new Intent(this, RegisterChooseCampusActivity.class);
				intent.putExtra("phone", PreferencesNew.getUserMobile());
				intent.putExtra("type", PreferencesNew.getPhoneType());
				intent.putExtra("come_from", 1);
				startActivity(intent);
				ResetPasswordCActivity.this.finish();
			} else {
				// User type "2" with no chosen city code goes to city selection. Every other case
				// goes to the main tab, marked as coming from login.
				if (UserPreferences.getInstance().getUserType().equals("2") && TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityCode())) {
					Intent intent = new Intent(this, ChosseCityActivity.class);
					intent.putExtra("come_from", 1);
					startActivity(intent);
					ResetPasswordCActivity.this.finish();
				} else {
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.putExtra(MainTabActivity.fromActivityKey, MainTabActivity.fromLoginKey);
					startActivity(intent);
					ResetPasswordCActivity.this.finish();
				}
				
			}
			// Set only when replyWanted is true, after the navigation has started.
			LoginManager.getInstance().setRememberPasswordFlag(true);
		}
		
	}

	@Override
	public void onLoginFailure() {
		// A failed login only closes the dialog; the user stays on this screen.
		dismissProgressDialog();
	}
}
