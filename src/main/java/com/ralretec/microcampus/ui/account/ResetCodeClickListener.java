/*
 * Checks the code typed on reset step B and sends it, together with the activity's phoneNumber, to
 * verifySecurityCode.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class ResetCodeClickListener implements View.OnClickListener {

    final ResetPasswordBActivity activity;

    ResetCodeClickListener(ResetPasswordBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String code = activity.codeEdit.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            // The text is not trimmed, so it must be exactly 6 characters as typed. " 12345" with
            // a leading space passes, while "1234567" is rejected.
            if (code.length() == 6) {
                activity.showProgressDialog("正在提交验证码", false, true);
                activity.verifySecurityCode(code, activity.phoneNumber);
            } else {
                ToastUtils.getInstance().showMessage(activity, "输入验证码格式错误");
            }
        } else {
            ToastUtils.getInstance().showMessage(activity, "验证码不能为空");
        }
    }
}
