/*
 * Shows a web page in a WebView, using a URL cached in preferences and refreshing it with a server
 * request each time the screen opens. With a cached URL (loadMode 1) the page loads at once and
 * the request runs without a dialog. Without one (loadMode 0) a progress dialog is shown, and
 * UrlResponseCallback loads the page once the URL arrives. ProgressHandler shows the progress bar
 * when a load starts and hides it when ProgressChromeClient sees progress reach 100.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class ZhangTingActivity extends HeaderBaseActivity {
    private String url;
    /**
     * 0 means no cached URL, so the callback must load the page; 1 means the cached page is
     * already loading.
     */
    int loadMode = 0;
    ProgressBar progressBar;
    WebView webView;
    String errorMessage;
    Handler progressHandler = new ProgressHandler(this);

    @Override
    protected void initData(Bundle paramBundle) {
        super.initData(paramBundle);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_zhangting);
        webView = (WebView) findViewById(R.id.webview_zhangting);
        loadContent();
        initWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zhangting_activity;
    }

    @Override
    protected void setTitleName(ActionBar bar) {
        bar.setTitle("天翼掌厅");
    }

    private void initWebView() {
        AppUiUtils.setWebViewProperty(this, this.webView);
        this.webView.setWebViewClient(new ZhangTingWebViewClient(this));
    }

    private void loadContent() {
        this.url = AppPreferences.getInstance().getExternalInformation("zhangting_url");
        if (!TextUtils.isEmpty(this.url)) {
            this.loadMode = 1;
            loadPage(this.webView, this.url);
            requestUrl();
        } else {
            this.loadMode = 0;
            requestUrl();
        }
        setWebViewProgress(this.webView);
    }

    /**
     * Message 1 shows the progress bar before the load starts; ProgressChromeClient hides it again
     * at 100.
     */
    final void loadPage(WebView paramWebView, String paramString) {
        this.progressHandler.sendEmptyMessage(1);
        paramWebView.loadUrl(paramString);
    }

    private void setWebViewProgress(WebView paramWebView) {
        paramWebView.setWebChromeClient(new ProgressChromeClient(this));
    }

    private void requestUrl() {
        if (this.loadMode == 0) {
            showProgressDialog("正在加载...", false, true);
        }
        new ZhangTingRequest().sendUrlRequest(new RequestHeader(), new UrlResponseCallback(this));
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool = true;
        // Key code 4 is the back key. It moves back in the WebView history when it can and
        // otherwise closes the activity, and the event is consumed in both cases.
        if ((paramInt == 4) && (this.webView.canGoBack())) {
            this.webView.goBack();
        } else if (paramInt == 4) {
            finish();
        } else {
            bool = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return bool;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
