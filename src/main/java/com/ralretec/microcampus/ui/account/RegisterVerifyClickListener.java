/*
 * Checks the verification code typed on registration step B and, if it is long enough, submits it
 * through the activity's verifyCode with action "2".
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * 验证验证码按钮点击监听
 */
class RegisterVerifyClickListener implements View.OnClickListener {

    final RegisterNewActivityB activity;

    RegisterVerifyClickListener(RegisterNewActivityB activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String code = activity.codeEdit.getText().toString().trim();
        if(TextUtils.isEmpty(code)) {
            ToastUtils.getInstance().showMessage(activity, "请输入您的验证码");
            return;
        }
        // Only a minimum length is enforced: 6 or more characters pass, so a 7-character code is
        // still sent.
        if (code.trim().length() < 6) {
            ToastUtils.getInstance().showMessage(activity, "请输入6位验证码");
        } else {
            activity.showProgressDialog("正在提交验证码...", false, false);
            activity.verifyCode("2", code);
        }
    }
}
