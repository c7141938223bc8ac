/*
 * Handles the reply to an invite-code exchange request. onHandleResponse takes the result extra
 * and stores the server message in the activity's userPhone field, and onSuccess then decides the
 * outcome from both. The success and failure paths both dismiss the progress dialog before
 * delegating to the base callback.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.integralmall.IntegralMallActivity;
import com.ralretec.microcampus.util.ToastUtils;

class InviteCodeCallback extends RequestCallback {

    final InviteCodeExchangeActivity activity;

    InviteCodeCallback(InviteCodeExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody body) {
        String result = (String) body.getExtra().get("result");
        // The server message is kept on the activity so onSuccess can show it as the error toast.
        activity.userPhone = body.getMessage();
        return result;
    }

    @Override
    protected void onSuccess(Object object) {
        activity.dismissProgressDialog();
        super.onSuccess(object);
        String result = (String) object;
        // Only a result of "1" counts as success: a broadcast with pointChange=true goes to the
        // integral-mall refresh action, then the success dialog opens. Otherwise the server
        // message is shown, or a default prompt when that message is empty.
        if (!TextUtils.isEmpty(result) && result.equals("1")) {
            Intent intent = new Intent();
            intent.putExtra("pointChange", true);
            intent.setAction(IntegralMallActivity.refreshAction);
            activity.sendBroadcast(intent);
            activity.showExchangeSuccessDialog();
        } else if (!TextUtils.isEmpty(activity.userPhone)) {
            ToastUtils.getInstance().showMessage(activity, activity.userPhone);
        } else {
            ToastUtils.getInstance().showMessage(activity, "请输入正确的邀请码");
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler exception) {
        activity.dismissProgressDialog();
        super.onFailure(exception);
    }
}
