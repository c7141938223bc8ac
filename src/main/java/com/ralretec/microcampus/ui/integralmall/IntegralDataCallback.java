/*
 * Handles the reply to a points-data request for IntegralMallActivity. onHandleResponse takes the
 * "result" string from the response extras and keeps the server message. onSuccess then parses
 * that string into a PointRule, stores it on the activity, refreshes the points view, caches it
 * and broadcasts a sign flag. When the string is empty it shows the message instead. Failures go
 * to the exception handler's own error display.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.integralmall.model.PointRule;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class IntegralDataCallback extends RequestCallback{
    final IntegralMallActivity activity;
    /**
     * Set in onHandleResponse and read in onSuccess, so it holds the latest response's message. It
     * stays empty until a response arrives.
     */
    private String message = "";

    IntegralDataCallback(IntegralMallActivity activity){
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        String integralData = (String)responseBody.getExtra().get("result");
        Logger.log("integralData:", integralData);
        message = responseBody.getMessage();
        return integralData;
    }

    @Override
    protected void onSuccess(Object object) {
        // Results are applied only while replyWanted is true. Otherwise the response is
        // dropped without a message.
        if(!activity.replyWanted) {
            return;
        }
        String integralData = (String)object;
        if (!TextUtils.isEmpty(integralData)) {
            activity.integralInfo = JSON.parseObject(integralData, PointRule.class);
            activity.setIntegralViewShow();
            // Caches the re-serialised PointRule, not the raw server string, so fields PointRule
            // does not map are not kept.
            activity.cacheManager.setPonitData(JSON.toJSONString(activity.integralInfo));
            Intent intent = new Intent("com.ralretec.microcmapus.userinfoverify");
            intent.putExtra("sign", true);
            activity.sendBroadcast(intent);
        } else{
            ToastUtils.getInstance().showMessage(activity, message);
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler appExceptionHandler) {
        appExceptionHandler.showError();
    }
}
