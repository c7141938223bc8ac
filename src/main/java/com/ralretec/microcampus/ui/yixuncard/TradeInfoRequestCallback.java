/*
 * Handles the trade-info reply for YixunActivity by storing the decoded result in the activity's
 * extraText and then deferring to RequestCallback's default handling.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class TradeInfoRequestCallback extends RequestCallback {
    final YixunActivity activity;

    TradeInfoRequestCallback(YixunActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
    	activity.extraText = Base64Codec.decodeToString((String) response.getExtra().get("result"));

        return super.onHandleResponse(response);
    }

    @Override
    protected void onSuccess(Object t) {
        // Reads the text from activity.extraText, which onHandleResponse set, rather than from the
        // t argument.
        new GetTradeInfoOnRequestOk(activity, activity.extraText).getTradeInfo();
        super.onSuccess(t);
    }

    @Override
    protected void onFailure(AppExceptionHandler appExceptionHandler) {
        super.onFailure(appExceptionHandler);
    }
}
