/*
 * Loads the orientation step list for OrientationQueryActivity. onHandleResponse keeps the server
 * message in a field and returns the raw JSON result. onSuccess then parses that result into
 * ModuleInfo objects for the activity's adapter, so the message is set only if onHandleResponse
 * runs first. The refresh is always ended first, and data, empty notices and errors are shown only
 * while the activity wants replies.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.wisdomorientation.model.ModuleInfo;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class WelcomeDataCallback extends RequestCallback {

    final OrientationQueryActivity activity;

    /**
     * Filled by onHandleResponse, and while empty, the toasts use their default text.
     */
    private String message = "";

    WelcomeDataCallback(OrientationQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        String result = (String) response.getExtra().get("result");
        message = response.getMessage();
        return result;
    }

    @Override
    protected void onSuccess(Object content) {
        activity.finishRefresh();
        if (activity.replyWanted) {
            String result = (String) content;
            Logger.log("bdStep:", result);
            if (!TextUtils.isEmpty(result)) {
                List<ModuleInfo> datas = JSON.parseArray(
                        result, ModuleInfo.class);
                // A JSON array with no items, such as "[]", gets the same toast as an empty
                // result.
                if (datas != null && datas.size() > 0) {
                    activity.adapter.setDatas(datas);
                } else {
                    ToastUtils.getInstance().showMessage(
                            activity, TextUtils.isEmpty(message) ? "暂无数据" : message);
                }
            } else {
                ToastUtils.getInstance().showMessage(
                        activity, TextUtils.isEmpty(message) ? "暂无数据" : message);
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler error) {
        activity.finishRefresh();
        // Errors are shown under the same replyWanted condition that gates onSuccess.
        if (activity.replyWanted) {
            error.showError();
        }
    }
}
