/*
 * Updates the resend button of reset step B from countdown messages. A what 1 message shows the
 * remaining seconds from arg1 and disables clicks. A what 2 message restores the label, re-enables
 * clicks and sets the normal button background.
 */
package com.ralretec.microcampus.ui.account;

import android.os.Handler;
import android.os.Message;

import com.ralretec.zhangshangxiyou.R;

class ResetPasswordCountdownHandler extends Handler {
    final ResetPasswordBActivity activity;

    ResetPasswordCountdownHandler(ResetPasswordBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value changes nothing and is only passed on to the base handler.
        switch (msg.what) {
            case 1:
                activity.resendButton.setText("请耐心等待" + msg.arg1 + "秒");
                activity.resendButton.setClickable(false);
                break;
            case 2:
                activity.resendButton.setText("重新获取验证码");
                activity.resendButton.setClickable(true);
                activity.resendButton.setBackgroundResource(R.drawable.btn_login_selector);
                break;
        }
        super.handleMessage(msg);
    }
}
