/*
 * Checks the phone number typed on the first reset screen and, if it passes, shows a progress
 * dialog and asks the activity to request a security code.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * 点击获取验证码
 */
class GetResetCodeClickListener implements View.OnClickListener {

    final ResetPasswordAActivity activity;

    GetResetCodeClickListener(ResetPasswordAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String phone = activity.phoneEdit.getText().toString();
        // Only the length is checked, so any 11-character text passes, while a 10- or 12-character
        // entry gets the error toast.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.getInstance().showMessage(activity, "请输入正确的手机号");
        } else {
            activity.showProgressDialog("正在获取验证码...", false, true);
            activity.requestSecurityCode(phone);
        }
    }
}
