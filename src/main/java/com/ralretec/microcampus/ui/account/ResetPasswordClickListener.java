/*
 * Checks the new password on reset step C and submits it through one of two activity calls.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * 点击确定监听
 */
class ResetPasswordClickListener implements View.OnClickListener {

    final ResetPasswordCActivity activity;

    ResetPasswordClickListener(ResetPasswordCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String password = activity.passwordEdit.getText().toString().trim();
        // After trimming, the password must be 6 to 13 characters long. An empty or all-space
        // entry trims to length 0 and gets the error toast.
        if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 13) {
            // isRegister selects the plain reset call. Otherwise action "3" is sent through
            // resetPasswordWithAction.
            if (activity.isRegister) {
                activity.showProgressDialog("正在重置密码", false, true);
                activity.resetPassword(password);
            } else {
                activity.showProgressDialog("正在提交密码信息...", false, false);
                activity.resetPasswordWithAction("3", password);
            }
        } else {
            // A single toast covers every rejection, whether the entry is empty, too short or too
            // long.
            ToastUtils.getInstance().showMessage(activity, "请输入正确的密码");
        }
    }
}
