/*
 * Handles the pay request reply for YixunActivity. A decoded result text starts a BestPayPayClass
 * payment, and a failure either reports a pay failure or shows the error. Progress is dismissed on
 * both paths.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class PayRequestCallback extends RequestCallback {
    final YixunActivity activity;

    PayRequestCallback(YixunActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        activity.emptyText = response.getMessage();
        activity.pendingIndex = response.getErrorCode();
        String extraText = Base64Codec.decodeToString((String) response.getExtra().get("result"));
        
        return extraText;
    }

    @Override
    protected void onSuccess(Object t) {
        activity.dismissProgressDialog();

        if (activity.replyWanted) {
            new BestPayPayClass(activity, (String) t).startPay();
        }

    }

    @Override
    protected void onFailure(AppExceptionHandler appExceptionHandler) {
        activity.dismissProgressDialog();

        if (activity.replyWanted) {
            // The failure code overwrites pendingIndex before it is tested. For example, code 11
            // calls reportPayFailure with an empty text, and code 3 goes to showError.
            activity.pendingIndex = appExceptionHandler.getCode();
            if (activity.pendingIndex == 11) {
                activity.reportPayFailure("");
            } else{
            	appExceptionHandler.showError();
            }
        }
    }

}
