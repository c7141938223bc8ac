/*
 * Handles the server reply to the personal-info submission. onHandleResponse reduces the reply to
 * a map of result and message, and on result "0" it also copies the recommend and pageNum extras
 * into the activity's extraFlag and schoolName fields. onSuccess dismisses the progress dialog. On
 * "0" it starts RecommendActivity with those fields plus the campus code, the phone and the
 * password extra this activity received, then finishes the current activity. Result "1" shows the
 * server message or a default failure toast.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class PersonalInfoResponseHandler extends RequestCallback {

    final RegisterNewActivityD activity;

    PersonalInfoResponseHandler(RegisterNewActivityD activity) {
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
            Intent intent = new Intent(activity, RecommendActivity.class);
            // The pageNum extra carries schoolName, which onHandleResponse filled from the reply's
            // pageNum field.
            intent.putExtra("pageNum", activity.schoolName);
            intent.putExtra("recommend", activity.extraFlag);
            intent.putExtra("campusCode", activity.campusCode);
            intent.putExtra("permit", activity.phone);
            intent.putExtra("password", activity.getIntent().getStringExtra("password"));
            activity.startActivity(intent);
            activity.finish();
        }
        if (result != null && result.equals("1")) {
            if (message.isEmpty()) {
                ToastUtils.getInstance().showMessage(activity, "提交个人信息失败,请重试!");
            } else {
                ToastUtils.getInstance().showMessage(activity, message);
            }

        }
    }

    @Override
    protected void onFailure(AppExceptionHandler e) {
        super.onFailure(e);
        activity.dismissProgressDialog();
        // On failure the dialog is dismissed and the exception object presents its own error.
        e.showError();
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        if("0".equals(response.getExtra().get("result"))) {
            activity.extraFlag = (String) response.getExtra().get("recommend");
            activity.schoolName = (String) response.getExtra().get("pageNum");
        }
        // A reply with no result extra puts null under result, and onSuccess then takes neither
        // branch.
        Map<String, String> respMap = new HashMap<String, String>();
        respMap.put("result", (String) response.getExtra().get("result"));
        respMap.put("message", response.getMessage());
        return respMap;
    }
}
