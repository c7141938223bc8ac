/*
 * Checks the password typed in the set-password step of registration and submits it through the
 * activity's requestPassword. The action code is chosen by the activity's isRegister flag.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.zhangshangxiyou.R;
import com.ralretec.microcampus.util.ToastUtils;

/**
 * 设置密码点击监听
 */
class RegisterPasswordClickListener implements View.OnClickListener {

    final RegisterNewActivityC activity;

    RegisterPasswordClickListener(RegisterNewActivityC activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        String password = activity.passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().showMessage(activity, activity.getResources().getString(R.string.password_input_tip));
        }else {
            int length = password.length();
            // After trimming, lengths 6 through 13 pass, so a 5- or 14-character entry gets the
            // length tip instead.
            if(length<6||length>13) {
                ToastUtils.getInstance().showMessage(activity, activity.getResources().getString(R.string.password_length_tip));
            }else {
                activity.showProgressDialog("正在提交密码信息...", false, false);
                // isRegister true sends action "10", and false sends "3".
                if (activity.isRegister) {
                    activity.requestPassword("10", password);
                } else {
                    activity.requestPassword("3", password);
                }
            }
        }
    }
}
