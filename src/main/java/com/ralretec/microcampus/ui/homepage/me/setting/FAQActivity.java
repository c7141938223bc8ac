/*
 * Shows the frequently asked questions page in a WebView. initData binds the views and configures
 * the WebView, then asks the server for the FAQ address through FaqRequest, and FaqCallback passes
 * the returned URL to loadPage. The shared handler switches the inline progress bar: loadPage
 * shows it before loading, and FaqWebChromeClient hides it when progress reaches 100.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * 常见问题
 *
 */
public class FAQActivity extends HeaderBaseActivity {

	ProgressBar progressBar;
	WebView webView;
	
	/**
	 * The handler is created on the thread that builds the activity, so its messages run where the
	 * progress bar can be touched. Message 1 shows the bar and message 0 hides it.
	 */
	Handler handler = new FaqHandler(this);
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
		// Needs webView bound by initViews first. The chrome client must be installed
		// before loadFaq, so page progress reaches the handler.
		setWebView();
		loadFaq();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.about_faq;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("常见问题");
	}
	
	private void initViews() {
		progressBar = (ProgressBar) this.findViewById(R.id.faq_progress);
		webView = (WebView) this.findViewById(R.id.faq_webview);
	}
	
	private void loadFaq() {
		// This dialog covers only the server request; FaqCallback closes it on both success and
		// failure.
		showProgressDialog("正在加载...", false, true);
	
		RequestHeader header = new RequestHeader();
		new FaqRequest().request(header, new FaqCallback(this));
	}
	
	private void setWebView() {
		AppUiUtils.setWebViewProperty(this, webView);
		webView.setWebViewClient(new WebViewClient());
		setWebViewProgress(webView);
	}
	
	final void loadPage(WebView webView, String pageUrl) {
		handler.sendEmptyMessage(1);
		webView.loadUrl(pageUrl);
	}

	private void setWebViewProgress(WebView webview) {
		webview.setWebChromeClient(new FaqWebChromeClient(this));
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
