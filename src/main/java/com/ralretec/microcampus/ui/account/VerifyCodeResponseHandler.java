/*
 * Handles the reply to the verification-code request on registration step B. On result "0" it sets
 * the shared countdown to 60, disables the get-code button, swaps its background, starts the
 * countdown and toasts the message. Result "1" opens LoginPromptActivity with the message or a
 * default number-already-registered prompt. Result "2" toasts the message or a default
 * send-failure text.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

class VerifyCodeResponseHandler extends RequestCallback {


    final RegisterNewActivityB activity;

    VerifyCodeResponseHandler(RegisterNewActivityB activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object response) {
        activity.dismissProgressDialog();
        super.onSuccess(response);
        Map<String, String> map = (Map<String, String>) response;
        String result = map.get("result");
        String message = map.get("message");
        if (result != null && result.equals("0")) {
            // The count is set before startCountdown is called, so the countdown begins from 60.
            activity.countdown = 60;
            activity.getCodeButton.setClickable(false);
            activity.getCodeButton.setBackgroundResource(R.drawable.bg_login_show_time);
            activity.startCountdown();
            if (message.isEmpty()) {
                ToastUtils.getInstance().showMessage(activity, "验证码已发送，请稍候");
            } else {
                ToastUtils.getInstance().showMessage(activity, message);
            }

        }
        // The prompt screen opens on top of this one, and this activity is not finished, so the
        // user comes back here to enter another number.
        if (result != null && result.equals("1")) {
            if (message.isEmpty()) {
                Intent intent = new Intent(activity, LoginPromptActivity.class);
                intent.putExtra("prompt", "该号码已注册,请重新输入手机号");
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, LoginPromptActivity.class);
                intent.putExtra("prompt", message);
                activity.startActivity(intent);
            }

        }
        if (result != null && result.equals("2")) {
            if (message.isEmpty()) {
                ToastUtils.getInstance().showMessage(activity, "发送验证码失败,请稍后重试");
            } else {
                ToastUtils.getInstance().showMessage(activity, message);
            }
        }

    }

    @Override
    protected void onFailure(AppExceptionHandler e) {
        super.onFailure(e);
        activity.dismissProgressDialog();
        e.showError();
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        // A reply with no result extra puts null under result, and onSuccess then takes none of
        // its three branches.
        Map<String, String> respMap = new HashMap<String, String>();
        respMap.put("result", (String) response.getExtra().get("result"));
        respMap.put("message", response.getMessage());
        respMap.put("netType", (String) response.getExtra().get("netType"));
        return respMap;
    }
}
