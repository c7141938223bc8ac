/*
 * Handles the reply to the verification request. onHandleResponse keeps the server message and
 * extracts the result value. onSuccess closes the loading dialog and, unless the user cancelled
 * it, either stores the verified credentials and notifies the listener or toasts the server
 * message or a fallback text. The target account and item come from StudentVerifier's static
 * fields, so they reflect the last dialog shown.
 */
package com.ralretec.microcampus.listener;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class VerifyRequestCallback extends RequestCallback {

    private final Context appContext;
    private final String studentCode;
    private final String password;
    private final AccountLoginListener resultCallback;
    /**
     * Server message from the latest response, used as the toast text on failure; empty until a
     * response arrives.
     */
    String result_message = "";

    VerifyRequestCallback(Context context, String studentCode, String password, AccountLoginListener resultCallback) {
        this.appContext = context;
        this.studentCode = studentCode;
        this.password = password;
        this.resultCallback = resultCallback;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        result_message = responseBody.getMessage();
        // The result entry of the reply's extra map becomes the argument of onSuccess.
        return responseBody.getExtra().get("result");
    }

    @Override
    protected void onSuccess(Object result) {
        StudentVerifier.dismissLoading();
        // False means the user cancelled the loading dialog, so the reply is dropped without any
        // toast.
        if (StudentVerifier.loadingActive) {
            String s = (String)result;
            Logger.logResponse("verify:", s);
            if (!TextUtils.isEmpty(s)) {
                String result2 = (String)result;
                // Only the exact string 1 counts as success; any other non-empty value leads to
                // the failure toast.
                if (result2.equals("1")) {
                    ResourceAccount accountObj = ResourceAccount.findByResourceId(appContext,
                        StudentVerifier.verifyAccount);
                    // When no record matches, the listener is still notified and the student code
                    // is still saved.
                    if (accountObj != null) {
                        accountObj.setAccount(studentCode);
                        accountObj.setPassword(password);
                        accountObj.updateIfTypeExists(appContext);
                    }
                    resultCallback.onAccountResult(StudentVerifier.accountCallback);
                    UserPreferences.getInstance().setWisdomOrientationStudentCode(studentCode);
                    // Afterwards the user info is reloaded unless the stored status already reads
                    // true.
                    StudentVerifier.checkStudentVerifyStatus();
                } else {
                    ToastUtils.getInstance().showMessage(appContext, TextUtils.isEmpty(result_message) ? "认证失败，请稍后再试" : result_message);
                }
            } else {
                ToastUtils.getInstance().showMessage(appContext, TextUtils.isEmpty(result_message) ? "认证失败，请稍后再试" : result_message);
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler error) {
        // Closes the loading dialog whatever loadingActive is, then lets the error object report
        // itself.
        StudentVerifier.dismissLoading();
        error.showError();
    }
}
