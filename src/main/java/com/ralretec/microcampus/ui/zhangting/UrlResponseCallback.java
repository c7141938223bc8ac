/*
 * Handles the reply to the page-URL request. The URL is taken from the reply's extra map under
 * "result" and saved under "zhangting_url". The rest runs only when replyWanted is set: in load
 * mode 0 it closes the progress dialog and then loads the page or shows the server message. In
 * load mode 1 the cached page is already showing, so the new URL is only stored for the next time
 * the screen opens.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.Map;

class UrlResponseCallback extends RequestCallback {
    final ZhangTingActivity activity;

    UrlResponseCallback(ZhangTingActivity paramZhangTingActivity) {
        activity = paramZhangTingActivity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody body) {
        // Kept on the activity so onSuccess can show it when no URL comes back.
        activity.errorMessage = body.getMessage();
        Map<String, String> localMap = body.getExtra();
        String url = (String) localMap.get("result");
        return url;
    }

    @Override
    protected void onSuccess(Object result) {
        String url = (String) result;
        if (!activity.replyWanted) {
            return;
        }
        if (activity.loadMode == 0) {
            activity.dismissProgressDialog();
        }
        if (TextUtils.isEmpty(url)) {
            if (activity.loadMode == 0) {
                ToastUtils.getInstance().showMessage(activity, activity.errorMessage);
            }
        } else {
            AppPreferences
                    .getInstance()
                    .setExternalInformation("zhangting_url", url);
            if (activity.loadMode == 0) {
                activity.loadPage(activity.webView, url);
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler paramAppExceptionHandler) {
        // The error is shown before the replyWanted check, so it appears even when the rest of the
        // method is skipped.
        paramAppExceptionHandler.showError();
        super.onFailure(paramAppExceptionHandler);
        if (!activity.replyWanted) {
            return;
        }
        if (activity.loadMode == 0) {
            activity.dismissProgressDialog();
        }
    }
}
