/*
 * Handles the reply to the set-password request of registration step C. onHandleResponse keeps
 * only the result extra and the message. On result "0", onSuccess replaces the finished progress
 * dialog with a login one, hides the keyboard and saves the user info. It then starts a login
 * through LoginManager with the activity as listener and finishes any open step A, step B and
 * login activities. Result "1" shows the server message or a default failure toast.
 */
package com.ralretec.microcampus.ui.account;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.AppManager;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

class SetPasswordResponseHandler extends RequestCallback {

    final RegisterNewActivityC activity;

    SetPasswordResponseHandler(RegisterNewActivityC activity) {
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
            // The earlier dismiss closed the submit dialog, and this new one stays up while the
            // login runs.
            activity.showProgressDialog(activity.getString(R.string.login_tip), false, true);
            AppUiUtils.hideKeyboard(activity);
            activity.saveUserInfo();
            LoginManager.getInstance().login(activity);
            LoginManager.getInstance().setLoginListener(activity);
            // The earlier registration screens and the login screen are finished, so pressing back
            // does not return to them.
            if (AppManager.getAppManager().isActivityExists(RegisterNewActivityA.class)) {
                AppManager.getAppManager().finishActivity(RegisterNewActivityA.class);
            }
            if (AppManager.getAppManager().isActivityExists(RegisterNewActivityB.class)) {
                AppManager.getAppManager().finishActivity(RegisterNewActivityB.class);
            }
            if (AppManager.getAppManager().isActivityExists(LoginActivity.class)) {
                AppManager.getAppManager().finishActivity(LoginActivity.class);
            }
        }
        if (result != null && result.equals("1")) {
            // Here message is null-checked as well, so a reply without a message still gets the
            // default toast.
            if (message == null || message.isEmpty()) {
                ToastUtils.getInstance().showMessage(activity, "设置密码失败,请重试!");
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
        Map<String, String> respMap = new HashMap<String, String>();
        respMap.put("result", (String) response.getExtra().get("result"));
        respMap.put("message", response.getMessage());
        return respMap;
    }
}
