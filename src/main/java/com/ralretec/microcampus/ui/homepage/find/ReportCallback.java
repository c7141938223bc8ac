/*
 * Handles the server reply to a report sent from ReportConfirmListener. onHandleResponse reduces
 * the response to a map holding the "result" extra and the message. onSuccess treats result "0" as
 * success and shows the server message when present, or else a fixed success or failure text, in
 * the share popup's context. Errors go to onFailure, which shows them through the exception
 * handler.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class ReportCallback extends RequestCallback {
    final ReportConfirmListener owner;

    ReportCallback(ReportConfirmListener listener) {
        owner = listener;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responsebody) {
        HashMap hashmap = new HashMap();
        // The cast assumes the "result" extra is a String or absent; any other type throws here.
        hashmap.put("result", (String)responsebody.getExtra().get("result"));
        hashmap.put("message", responsebody.getMessage());
        return hashmap;
    }

    @Override
    protected void onSuccess(Object obj) {
        super.onSuccess(obj);
        obj = (Map)obj;
        // Any result other than "0", including a missing one, takes the failure branch below.
        if(obj != null && "0".equals((String)((Map) (obj)).get("result"))) {
            // For both outcomes, a non-empty server message is shown in place of the default text.
            if(obj != null && !TextUtils.isEmpty((CharSequence)((Map) (obj)).get("message")))
                ToastUtils.getInstance().showMessage(owner.sharePopup.context, (String)((Map) (obj)).get("message"));
            else
                ToastUtils.getInstance().showMessage(owner.sharePopup.context, "\u4E3E\u62A5\u6210\u529F");
            return;
        }
        if(obj != null && !TextUtils.isEmpty((CharSequence)((Map) (obj)).get("message")))
        {
            ToastUtils.getInstance().showMessage(owner.sharePopup.context, (String)((Map) (obj)).get("message"));
            return;
        } else
        {
            ToastUtils.getInstance().showMessage(owner.sharePopup.context, "\u4E3E\u62A5\u5931\u8D25,\u8BF7\u7A0D\u540E\u91CD\u8BD5");
            return;
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler appexceptionhandler) {
        super.onFailure(appexceptionhandler);
        appexceptionhandler.showError();
    }
}
