/*
 * Shows a progress dialog and asks the activity to request a verification code with action "1". No
 * input is checked here.
 */
package com.ralretec.microcampus.ui.account;

import android.view.View;

/**
 * 请求验证码
 */
class RequestVerifyCodeClickListener implements View.OnClickListener {

    final RegisterNewActivityB activity;

    RequestVerifyCodeClickListener(RegisterNewActivityB activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showProgressDialog("正在获取验证码...", false, false);
        activity.requestCode("1");
    }
}
