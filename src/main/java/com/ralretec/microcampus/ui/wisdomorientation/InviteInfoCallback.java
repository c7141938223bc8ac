/*
 * Handles the response to an invite list request from InviteInfoActivity. onHandleResponse packs
 * the raw JSON result and the server message into a map. onSuccess parses that into Carpool
 * objects and hands them to the activity, choosing between a fresh load and a continuation by the
 * request's startId. Each outcome ends the activity's loading state first.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.wisdomorientation.model.Carpool;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InviteInfoCallback extends RequestCallback {

    final InviteInfoActivity activity;
    /**
     * Paging start id of the request, where zero marks a fresh load.
     */
    private final long startId;
    private final String type;

    InviteInfoCallback(InviteInfoActivity activity, long startId, String type) {
        this.activity = activity;
        this.startId = startId;
        this.type = type;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        String result = (String) response.getExtra().get("result");
        String message = response.getMessage();
        Map<String, String> info = new HashMap<String, String>();
        info.put("result", result);
        info.put("message", message);
        return info;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object content) {
        activity.finishLoading();
        // When the activity no longer wants replies, nothing more happens, although loading was
        // already finished above.
        if (activity.replyWanted) {
            Map<String, String> info = (Map<String, String>) content;
            String result = info.get("result");
            String message = info.get("message");
            // An empty result string shows no toast at all.
            if (!TextUtils.isEmpty(result)) {
                List<Carpool> datas = JSON.parseArray(
                        result, Carpool.class);
                if (datas != null && datas.size() > 0) {
                    // A positive startId passes false and zero passes true. A negative startId
                    // with data also passes true, but with no data it falls to the "no more data"
                    // toast, because that branch tests for exactly zero.
                    if (startId > 0) {
                        activity.setViewShow(false, datas, type);
                    } else {
                        activity.setViewShow(true, datas, type);
                    }
                } else {
                    if (startId == 0) {
                        ToastUtils.getInstance().showMessage(activity,
                                TextUtils.isEmpty(message) ? "无最新数据" : message);
                    } else {
                        ToastUtils.getInstance().showMessage(activity,
                                TextUtils.isEmpty(message) ? "无更多数据" : message);
                    }
                }
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler error) {
        activity.finishLoading();
        error.showError();
    }
}
