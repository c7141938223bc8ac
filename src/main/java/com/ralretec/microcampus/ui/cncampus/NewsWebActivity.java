/*
 * Shows a news page in a WebView, taking the URL and title from the intent. A progress bar is
 * driven through WebHandler. loadPage posts message 1 to show it before each load, and
 * ProgressChromeClient posts 0 to hide it when progress reaches 100. LinkWebViewClient sends
 * in-page link taps back through loadPage.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class NewsWebActivity extends HeaderBaseActivity{
	public String url = "";
	public String title = "";
	ProgressBar progressBar;
	private WebView webView;
	
	/**
	 * Created along with the activity, so it runs on the main thread, where progressBar can be
	 * changed.
	 */
	Handler handler = new WebHandler(this);
	
	@Override
	protected void setTitleName(ActionBar bar) {
		title = getIntent().getStringExtra("title");
		bar.setTitle(title);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		getIntentValue();
		// The web view and its clients must be set up before the first loadPage call.
		initWebView();
		loadPage(webView, url);
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		this.url = intent.getStringExtra("web_url");
		this.title = intent.getStringExtra("title");
	}

	private void initWebView() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new LinkWebViewClient(this));
		setWebViewProgress(webView);
	}

	final void loadPage(WebView webView, String testurl) {
		handler.sendEmptyMessage(1);
		webView.loadUrl(testurl);

	}

	private void setWebViewProgress(WebView view) {
		view.setWebChromeClient(new ProgressChromeClient(this));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.infos_web_main;
	}
}
