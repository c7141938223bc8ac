/*
 * Watches page loading in the FAQ WebView and posts message 0 to the activity's handler once
 * progress hits 100, which hides the progress bar; lower values only reach the base class.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FaqWebChromeClient extends WebChromeClient {

    final FAQActivity activity;

    FaqWebChromeClient(FAQActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (100 == newProgress) {
            activity.handler.sendEmptyMessage(0);
        }
        super.onProgressChanged(view, newProgress);
    }
}
