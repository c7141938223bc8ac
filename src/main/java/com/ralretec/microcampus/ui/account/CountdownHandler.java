/*
 * Updates the register screen's get-code button from handler messages: what 1 shows the remaining
 * seconds, and what 2 makes the button clickable again with its normal background.
 */
package com.ralretec.microcampus.ui.account;

import android.os.Handler;
import android.os.Message;

import com.ralretec.zhangshangxiyou.R;

class CountdownHandler extends Handler {

	final RegisterNewActivityB activity;
	
	CountdownHandler(RegisterNewActivityB regActivity) {
		activity = regActivity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // arg1 carries the seconds left, so arg1 = 42 shows "42秒后重新发送".
            case 1:
                activity.getCodeButton.setText(msg.arg1 + "秒后重新发送");
                break;
            // Ends the wait: the button text, clickability and background are all restored
            // together.
            case 2:
            	activity.getCodeButton.setText("重新获取验证码");
            	activity.getCodeButton.setClickable(true);
            	activity.getCodeButton.setBackgroundResource(R.drawable.btn_login_selector);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
