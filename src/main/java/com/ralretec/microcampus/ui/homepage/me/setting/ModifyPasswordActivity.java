/*
 * Lets the user change their password through three fields: old, new and confirm. The activity
 * watches all three and enables the submit button only while none of them is empty. getMessage
 * checks the inputs and returns an empty string when they pass, and submitPasswordChange sends the
 * old and new passwords to the server. ChangePasswordCallback shows the server's message; when the
 * result code is 0, it stores the new password locally and closes the screen.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.SearchEditText;
import com.ralretec.zhangshangxiyou.R;

/**
 * 修改密码界面
 */
public class ModifyPasswordActivity extends HeaderBaseActivity implements TextWatcher {
	
	static final String TAG = ModifyPasswordActivity.class.getSimpleName();
	/**
	 * These two fields are package-private, unlike the confirm field, so other classes in this
	 * package can read the entered passwords.
	 */
	SearchEditText oldPasswordEdit, newPasswordEdit;
	private SearchEditText confirmPasswordEdit;
	private Button submitButton;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		bindViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.setting_modify_password_main;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("修改密码");
	}
	
	private void bindViews() {
		oldPasswordEdit = (SearchEditText) findViewById(R.id.setting_modify_old_password);
		newPasswordEdit = (SearchEditText) findViewById(R.id.setting_modify_new_password);
		confirmPasswordEdit = (SearchEditText) findViewById(R.id.setting_modify_new_password_again);
		oldPasswordEdit.addTextChangedListener(this);
		newPasswordEdit.addTextChangedListener(this);
		confirmPasswordEdit.addTextChangedListener(this);
		submitButton = (Button) findViewById(R.id.setting_modify_password_button);
		
		submitButton.setOnClickListener(new ModifyPasswordClickListener(this));
		
		// This call must come after setOnClickListener, which makes a view clickable again. The
		// button stays disabled until all three fields hold text.
		submitButton.setClickable(false);
	}

	/**
	 * Returns the first check that fails, in the order written, or an empty string when all pass.
	 * For example, if the new and confirm fields both hold abc 1234 and the old password differs,
	 * the input gets past the match checks and stops at the whitespace rule. A new password of
	 * abc12 fails the length check, since only 6 to 13 characters inclusive are accepted.
	 */
	final String getMessage() {
		String res = "";
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		if(TextUtils.isEmpty(oldPassword)) {
			res = "旧密码不能为空";
		} else if(TextUtils.isEmpty(newPassword)) {
			res = "新密码不能为空";
		} else if(TextUtils.isEmpty(confirmPassword)) {
			res = "请再次输入新密码";
		} else if (!newPassword.equals(confirmPassword)) {
			res = this.getResources().getString(R.string.password_not_equel_tip);
		} else if(oldPassword.equals(newPassword)) {
			res = "新密码不能和旧密码相同";
		} else if (StringDateUtils.containsWhitespace(newPassword)) {
			res = this.getResources().getString(R.string.password_blank_tip);
		} else if (newPassword.length() < 6 || newPassword.length() > 13) {
			res = this.getResources().getString(R.string.password_length_tip);
		}
		return res;
	}
	
	/**
	 * The old and new passwords travel as header extras; ChangePasswordCallback closes the
	 * progress dialog when the request ends.
	 */
	final void submitPasswordChange(final String oldPassword, final String newPassword) {
		showProgressDialog("正在提交...", false, false);
		RequestHeader header = new RequestHeader();
		header.getExtra().put("oldPassword", oldPassword);
		header.getExtra().put("newPassword", newPassword);
		new ModifyPasswordRequest().request(header, new ChangePasswordCallback());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any of the three fields can trigger this call, so all three are rechecked each time, and
		// the button background follows the clickable state.
		if(!TextUtils.isEmpty(oldPasswordEdit.getText().toString()) && !TextUtils.isEmpty(newPasswordEdit.getText().toString()) 
				&& !TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
			submitButton.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.btn_green_selector);
		} else {
			submitButton.setClickable(false);
			submitButton.setBackgroundResource(R.drawable.btn_green_disable);
		}
	}
	
	/**
	 * onHandleResponse keeps the result code and message in fields and returns null, so onSuccess
	 * reads them from those fields rather than from its argument.
	 */
	private class ChangePasswordCallback extends RequestCallback {

		private String message;
		private String resultCode;
		
		@Override
		protected Object onHandleResponse(ResponseBody response) {
			resultCode = (String) response.getExtra().get("result");
			message = response.getMessage();
			return null;
		}

		@Override
		protected void onSuccess(Object response) {
			super.onSuccess(response);
			ToastUtils.getInstance().showMessage(ModifyPasswordActivity.this, message);
			dismissProgressDialog();
			// Only code 0 saves the new password and closes the screen; any other code leaves the
			// form open with the server's message shown.
			if(resultCode.equals("0")) {
				UserPreferences.getInstance().setUserPassword(newPasswordEdit.getText().toString());
				finish();
			}
		}

		@Override
		protected void onFailure(
				AppExceptionHandler error) {
			super.onFailure(error);
			dismissProgressDialog();
			error.showError();
		}
		
	}
}
