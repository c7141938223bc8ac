/*
 * Handles the payment query response for PaymentActivity. It decodes the Base64 "result" into
 * JSON, parses that into PaymentData and stores it on the activity. On success it dismisses the
 * progress dialog and fills the views unless the user cancelled; on failure it dismisses the
 * dialog and shows the error.
 */
package com.ralretec.microcampus.ui.payment;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class PaymentDataCallback extends RequestCallback {

    final PaymentActivity activity;



    PaymentDataCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        String result = Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
        // The data is stored before onSuccess runs, regardless of cancellation.
        activity.paymentData = JSON.parseObject(result, PaymentData.class);
        return null;
    }

    @Override
    protected void onSuccess(Object result) {
        activity.dismissProgressDialog();
        // After a cancel the summary stays empty, but paymentData is already set, so the detail
        // and history actions still work.
        if (!activity.finished) {
            activity.setDataShow();
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler exception) {
        activity.dismissProgressDialog();
        exception.showError();
    }
}
