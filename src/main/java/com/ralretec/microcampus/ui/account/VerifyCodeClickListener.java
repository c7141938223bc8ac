/*
 * Requests a verification code when tapped, after three checks in order: the terms checkbox is
 * checked, the trimmed phone is non-empty, and it is exactly 11 characters long. Each failed check
 * shows its own toast.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class VerifyCodeClickListener implements View.OnClickListener{
	final RegisterNewActivityA activity;
	VerifyCodeClickListener(RegisterNewActivityA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.termCheckBox.isChecked()){
			String phone = activity.phoneEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(phone)){
				// Only the length is checked, so any 11 characters reach requestPhoneCheck, with
				// "1" as the second argument, under a progress dialog.
				if(phone.length()==11){
					activity.showProgressDialog("正在获取验证码...", false, false);
					activity.requestPhoneCheck(phone, "1");
				}else{
					ToastUtils.getInstance().showMessage(activity, "请输入正确的手机号");
				}
			}else{
				ToastUtils.getInstance().showMessage(activity, "手机号码不能为空");
			}
		}else{
			ToastUtils.getInstance().showMessage(activity, "你尚未同意遵守服务条款,不能进行注册");
		}
	}

}
