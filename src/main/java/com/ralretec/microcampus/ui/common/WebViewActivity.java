/*
 * Shows one web page with a progress bar. The URL, title and share flag come from intent extras,
 * and an optional share action opens a popup over a dimming shadow layer. getIntentValue runs
 * before super.initData so that title and canShare are already set when the base class may call
 * setTitleName and onActionBarReady. Every load, including links tapped inside the page, goes
 * through loadUrlWithProgress, which sends message 1 to WebViewMessageHandler before loading; the
 * chrome client sends message 0 once progress reaches 100. Back walks the WebView history before
 * closing the activity.
 */
package com.ralretec.microcampus.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.ui.activity.SharePopupWindow;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class WebViewActivity extends HeaderBaseActivity {
	RelativeLayout mainLayout;
	public LinearLayout shadowView;
	private WebView webView;
	private String url;
	private String title;
	/**
	 * getIntentValue also defaults the is_can_share extra to true, so the share action is shown
	 * unless the extra is explicitly false.
	 */
	private boolean canShare = true;
	ProgressBar progressBar;
	SharePopupWindow tipPopup;
	private Handler handler = new WebViewMessageHandler(this);
	public Animation enterAnimation, exitAnimation;
	private LayoutInflater inflater;

	private void initShadowView() {
		inflater = LayoutInflater.from(this);
		enterAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
		mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		shadowView = (LinearLayout) inflater.inflate(R.layout.shadow, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		shadowView.setLayoutParams(layoutParams);
		// Added after the layout's other children so it draws over them; it starts hidden and is
		// toggled by showTip and hideShadow.
		mainLayout.addView(shadowView);
		shadowView.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getIntentValue();
		super.initData(savedInstanceState);
		initWebView();
		setView();
		initShadowView();
		loadUrlWithProgress(webView, url);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(title);
	}
	
	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		if (canShare) {
			actionBar.addAction(new ShareActionBarItemListener(this));
		}
	}

	public void hideShadow() {
		shadowView.setVisibility(View.GONE);
		shadowView.setAnimation(exitAnimation);
	}
	
	public void showTip() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated only to supply the anchor view passed to show; it is not added to any layout
		// here.
		View view = inflater.inflate(R.layout.find_info_fragment, null);
		String content = "";
		// A missing or empty minititle extra falls back to the fixed recommendation text.
		if (TextUtils.isEmpty(getIntent().getStringExtra("minititle"))){
			content = "我正在使用掌上西邮，推荐你使用，赶快到应用市场下载“掌上西邮”试试吧。";
		} else {
			content = getIntent().getStringExtra("minititle");
		}
		tipPopup.setContent(content);
		tipPopup.show(view.findViewById(R.id.main_layout), 0);
		// The shadow is made visible together with the popup; hideShadow hides it again.
		shadowView.setVisibility(View.VISIBLE);
		shadowView.setAnimation(enterAnimation);
	}

	/**
	 * 初始化webview和进度条
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview_web);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		tipPopup = new SharePopupWindow(this, mainLayout, "1", new WebViewDismissListener(this));
	}

	private void setView() {
		AppUiUtils.setWebViewProperty(this, webView);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new UrlWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
	}	

	private void getIntentValue() {
		Intent intent = getIntent();
		url = intent.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url");
		title = intent.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title");
		canShare = intent.getBooleanExtra("is_can_share", true);
	}

	/**
	 * 载入界面
	 */
	private void loadUrlWithProgress(WebView webView, String url) {
		// Sent before every load, so each page or link load raises message 1 before the
		// 100-percent callback sends message 0.
		handler.sendEmptyMessage(1);
		webView.loadUrl(url);
	}

	private class UrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps link navigation inside this WebView
			// and routes it through the progress message.
			loadUrlWithProgress(view, url);
			return true;
		}
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// onProgressChanged fires many times per load; only the 100 case sends message 0, and
			// it may arrive more than once for one page.
			if (100 == newProgress) {
				handler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back in the WebView while history exists; with no history it finishes
		// the activity, and either way the key is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.setVisibility(View.GONE);
			// Passing false clears only the in-memory cache; cached files on disk are kept.
			webView.clearCache(false);
		}
	}
}
