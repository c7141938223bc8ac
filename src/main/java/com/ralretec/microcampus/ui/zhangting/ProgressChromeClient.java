/*
 * Watches page-load progress in the activity's WebView. When progress reaches 100, it sends
 * message 0 to the activity's progress handler, which hides the progress bar.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final ZhangTingActivity activity;

    ProgressChromeClient(ZhangTingActivity paramZhangTingActivity) {
        activity = paramZhangTingActivity;
    }

    @Override
    public void onProgressChanged(WebView paramWebView, int paramInt) {
        if (100 == paramInt) {
            activity.progressHandler.sendEmptyMessage(0);
        }
        super.onProgressChanged(paramWebView, paramInt);
    }
}
