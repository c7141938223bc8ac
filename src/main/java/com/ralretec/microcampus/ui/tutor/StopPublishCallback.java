/*
 * Handles the server reply to a stop-publish request. onHandleResponse turns the response into a
 * map of its message and the "result" extra, and onSuccess reads that map after dismissing the
 * progress dialog. Failure only dismisses the dialog after the base handling.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class StopPublishCallback extends RequestCallback {
    final TutorMyPublishDetailActivity activity;

    StopPublishCallback(TutorMyPublishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        String message = response.getMessage();
        // Either value may be null; onSuccess checks both with TextUtils.isEmpty.
        String result = (String) response.getExtra().get("result");
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("message", message);
        resultMap.put("result", result);
        return resultMap;
    }

    @Override
    protected void onSuccess(Object data) {
        super.onSuccess(data);
        activity.dismissProgressDialog();
        // Beyond dismissing the dialog, nothing happens unless activity.replyWanted is true.
        if (activity.replyWanted) {
            Map<String, String> resultMap = (Map<String, String>) data;
            String result = resultMap.get("result");
            String message = resultMap.get("message");
            // An empty result skips both branches, so the toast shows whatever message the server
            // sent.
            if (!TextUtils.isEmpty(result)) {
                // Result "1" sets the publish info's status to 0, returns RESULT_OK with the item
                // position and finishes. Any other non-empty result keeps the screen open.
                if (result.equals("1")) {
                    if (TextUtils.isEmpty(message)) {
                        message = "停止发布成功";
                    }
                    activity.publishInfo.setStatus(0);
                    Intent intent = new Intent();
                    intent.putExtra("position", activity.position);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    if (TextUtils.isEmpty(message)) {
                        message = "停止发布失败，请稍后再试";
                    }
                }
            }
            // The toast runs on every branch and uses the default texts only when the server
            // message was empty.
            ToastUtils.getInstance().showMessage(activity, message);
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler exception) {
        super.onFailure(exception);
        activity.dismissProgressDialog();
    }
}
