/*
 * Keeps link navigation inside the WebView. Each URL that does not contain "tel:" is loaded
 * through the activity so the progress bar shows. Returning true means the WebView never handles
 * links itself, so "tel:" links do nothing.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ZhangTingWebViewClient extends WebViewClient {
    final ZhangTingActivity activity;

    ZhangTingWebViewClient(ZhangTingActivity paramZhangTingActivity) {
        activity = paramZhangTingActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        if (paramString.indexOf("tel:") < 0) {
            activity.loadPage(paramWebView, paramString);
        }
        return true;
    }
}
