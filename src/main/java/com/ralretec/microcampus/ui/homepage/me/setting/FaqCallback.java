/*
 * Receives the reply to the FAQ request. onHandleResponse pulls the page URL from the result
 * extra, and onSuccess closes the progress dialog and hands that URL to the activity's loadPage.
 * On failure it shows the error and closes the dialog.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;

class FaqCallback extends RequestCallback {

    final FAQActivity activity;

    FaqCallback(FAQActivity activity) {
        this.activity = activity;
    }


    @Override
    protected Object onHandleResponse(ResponseBody response) {
        // The returned string is what onSuccess receives and casts back to the page URL.
        return (String) response.getExtra().get("result");
    }

    @Override
    protected void onSuccess(Object response) {
        activity.dismissProgressDialog();
        // The page loads only when replyWanted is true; otherwise the URL is dropped.
        if (activity.replyWanted) {
            String faqUrl = (String) response;
            activity.loadPage(activity.webView, faqUrl);
        }
    }

    @Override
    protected void onFailure(
            AppExceptionHandler error) {
        error.showError();
        super.onFailure(error);
        activity.dismissProgressDialog();
    }
}
