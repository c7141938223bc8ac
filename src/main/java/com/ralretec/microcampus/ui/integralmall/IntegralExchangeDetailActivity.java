/*
 * Shows an exchange item's page in a WebView with a button for exchanging points for it. The
 * caller's Intent supplies the URL, any exchange code text and the flags that choose the button
 * background, and initData reads them before the views use them. Page loads send message 1 to
 * ExchangeDetailHandler when they start and 0 when progress reaches 100. exchange sends the
 * request, and its reply goes to ExchangeCallback.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

public class IntegralExchangeDetailActivity extends HeaderBaseActivity {
	private WebView webView;
	ProgressBar progressBar;
	private TextView passwordText;
	private Button exchangeButton;

	private String exchangeUrl;
	String title;
	String exchangeInfo = "";
	boolean fromMyExchange = false;
	/**
	 * Stays 1 unless the caller passes is_finish; 0 selects the disabled button background.
	 */
	int finishOnExchange = 1;
	/**
	 * Not read from the Intent; it starts as "0".
	 */
	String exchangeStatus = "0";
	int point;
	private long goodsId = 0;
	
	private Handler handler = new ExchangeDetailHandler(this);
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// getIntentValue must come first: initViews calls refreshExchangeButton, which reads the
		// flags it sets, and loadUrl needs exchangeUrl.
		getIntentValue();
		initViews();
		setWebView();
		loadUrl(webView, exchangeUrl);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.integral_exchange_detail;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("兑换详情");
	}
	
	private void initViews() {
		webView = (WebView) findViewById(R.id.webview_web);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		passwordText = (TextView) findViewById(R.id.exchange_password_text);
		exchangeButton = (Button) findViewById(R.id.exchange_btn);
		exchangeButton.setOnClickListener(new ExchangeClickListener(this));
		refreshExchangeButton();
	}
	
	final void refreshExchangeButton(){
		// getStringExtra returns null when the extra is absent; isEmpty treats that like "" and
		// hides the text.
		if(!TextUtils.isEmpty(exchangeInfo)){
			passwordText.setVisibility(View.VISIBLE);
			passwordText.setText(exchangeInfo);
		}else {
			passwordText.setVisibility(View.GONE);
		}
		// The checks run in order, so finishOnExchange 0 wins even when fromMyExchange is true;
		// with is_finish 1, a status of "1" still gives the exchanged background.
		if(finishOnExchange == 0){//已经兑换完毕
			exchangeButton.setBackgroundResource(R.drawable.bg_integral_exchange_disable);
		}else if(fromMyExchange ||exchangeStatus.equals("1")){//已经兑换过
			exchangeButton.setBackgroundResource(R.drawable.bg_integral_exchanged);
		}else{
			exchangeButton.setBackgroundResource(R.drawable.bg_integral_exchange_selector);
		}
	}
	 
	@SuppressLint("NewApi")
	private void setWebView() {
		AppUiUtils.setWebViewProperty(IntegralExchangeDetailActivity.this, webView);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Link clicks are routed back through loadUrl, so each one sends the start signal and
		// stays in this WebView.
		webView.setWebViewClient(new ExchangeWebViewClient());
		webView.setWebChromeClient(new ExchangeChromeClient());
	}
	
	/**
	 * 获取页面传递数据
	 */
	@SuppressWarnings("deprecation")
	private void getIntentValue() {
		Intent intent = getIntent();
		exchangeUrl = intent.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url");
		exchangeInfo = intent.getStringExtra("exchange_info");
		title = intent.getStringExtra("titlle");
		fromMyExchange = intent.getBooleanExtra("is_from_my_exchange", false);
		finishOnExchange = intent.getIntExtra("is_finish", 1);
		point = intent.getIntExtra("point", 0);
		goodsId= intent.getLongExtra("goods_id", 0);
	}

	private void loadUrl(WebView webView, String url) {
		// Message 1 is queued before loading starts, ahead of the 0 that onProgressChanged sends
		// at 100.
		handler.sendEmptyMessage(1);
		webView.loadUrl(url);
	}
	
	final 	void exchange(){
		showProgressDialog("正在兑换...", false, true);
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", "5");
		// goodsId is 0 when the Intent had no goods_id, and it is sent as text under the goodId
		// key.
		header.getExtra().put("goodId", String.valueOf(goodsId));
		new IntegralRequest().requestIntegralMall(header, new ExchangeCallback(this));
	}
	
	void showMessageDialog(String message) {
		PromptDialog dialog = new PromptDialog(IntegralExchangeDetailActivity.this, "提示",
				message, "", this.getString(R.string.yes));
		// The dismiss listener is given the dialog itself as well as the activity.
		dialog.setMyDialogInterface(new ExchangeDetailDismissListener(this,dialog));
		dialog.show();
	}
	
	private class ExchangeWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			loadUrl(view, url);
			// Returning true tells the WebView this navigation is handled here, since loadUrl has
			// already started it.
			return true;
		}
	}
	
	private class ExchangeChromeClient extends WebChromeClient {
	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {
	        // Intermediate progress values send nothing; only 100 sends 0.
	        if (100 == newProgress) {
	        	 handler.sendEmptyMessage(0);
	        }
	        super.onProgressChanged(view, newProgress);
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first and closes the screen only when no history is
		// left; both cases return true, and other keys go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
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
		if(webView != null) {
			webView.setVisibility(View.GONE);
			// Passing false clears only the in-memory cache and keeps cached files on disk.
			webView.clearCache(false);
		}
	}
	
}
