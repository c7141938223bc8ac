/*
 * Handles the sign-in response for the main tab activity. onHandleResponse decodes the Base64
 * "result" payload into a SignInfo stored under "result", and onSuccess branches on its sign
 * status to broadcast the change, record today's date in UserPreferences and show the points or
 * activity messages. An empty payload, or a status other than 0, 1 or 2, produces no visible
 * effect.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.sign.ShowSignMessageActivity;
import com.ralretec.microcampus.sign.SignInfo;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class MainTabSignCallback extends RequestCallback {

    /**
     * 该界面
     */
    final MainTabActivity activity;

    /**
     * Constructor
     *
     * @param activity 创建该界面
     */
    MainTabSignCallback(final MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(final ResponseBody response) {
        Map<String, Object> map = new HashMap<String, Object>();
        String result = Base64Codec.decodeToString((String) response.getExtra().get("result"));
        if (!TextUtils.isEmpty(result)) {
            SignInfo info = JSON.parseObject(result, SignInfo.class);
            map.put("result", info);
        }
        return map;
    }

    @Override
    protected void onSuccess(Object obj) {
        super.onSuccess(obj);
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) obj;
        //
        // 显示签到详情
        //
        SignInfo info = (SignInfo) map.get("result");
        if (info != null) {
            int signStatus = info.getSignStatus();
            int hasPointsPrompt = info.getHasPointsPrompt();
            int hasActivity = info.getHasActivity();
            String pointsMessage = info.getPointsMessage();
            // Only status 0 broadcasts the verify intent with sign=true; statuses 0 and 1 store
            // today's formatted date as the last sign date, while status 2 does not.
            if (signStatus == 0) {
                Intent intent = new Intent("com.ralretec.microcmapus.userinfoverify");
                intent.putExtra("sign", true);
                activity.sendBroadcast(intent);

                UserPreferences.getInstance().setUserLastSignDate(DateUtils.format(new Date()));
                if (hasPointsPrompt == 1) { // 有签到提示
                    // With both messages non-empty, ShowSignMessageActivity shows them together;
                    // with only one non-empty, it is shown as a long toast, so points "X" and an
                    // empty activity message give a long toast of "X"; with neither, nothing is
                    // shown.
                    if (hasActivity == 1) {
                        String activityMessage = info.getActivityMessage();
                        if (!TextUtils.isEmpty(pointsMessage) && !TextUtils.isEmpty(activityMessage)) {
                            Intent pointActivityIntent = new Intent(activity, ShowSignMessageActivity.class);
                            pointActivityIntent.putExtra("sign_point_message", pointsMessage);
                            pointActivityIntent.putExtra("sign_activity_message", activityMessage);
                            activity.startActivity(pointActivityIntent);
                        } else if (!TextUtils.isEmpty(pointsMessage) && TextUtils.isEmpty(activityMessage)) {
                            ToastUtils.getInstance().showLongMessage(activity, pointsMessage);
                        } else if (TextUtils.isEmpty(pointsMessage) && !TextUtils.isEmpty(activityMessage)) {
                            ToastUtils.getInstance().showLongMessage(activity, activityMessage);
                        }
                    } else {
                        // Without an activity, only the points message is toasted, and only when
                        // it is non-empty.
                        if (!TextUtils.isEmpty(pointsMessage)) {
                            ToastUtils.getInstance().showLongMessage(activity, pointsMessage);
                        }
                    }

                }
            } else if (signStatus == 1) {
                UserPreferences.getInstance().setUserLastSignDate(DateUtils.format(new Date()));
                // Status 1 uses a short toast and still requires hasPointsPrompt to equal 1.
                if (hasPointsPrompt == 1) {
                    if (!TextUtils.isEmpty(pointsMessage)) {
                        ToastUtils.getInstance().showMessage(activity, pointsMessage);
                    }
                }

            } else if (signStatus == 2) {
                // Status 2 shows the points message whenever it is non-empty, ignoring
                // hasPointsPrompt.
                if (!TextUtils.isEmpty(pointsMessage)) {
                    ToastUtils.getInstance().showMessage(activity, pointsMessage);
                }

            }

        }
    }

    @Override
    protected void onFailure(final AppExceptionHandler error) {
        // The base class's failure handling runs before the stack trace is printed.
        super.onFailure(error);
        error.printStackTrace();
    }

}
