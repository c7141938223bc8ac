/*
 * Routes link taps in the news web view through NewsWebActivity.loadPage, so the progress bar is
 * shown for each new page.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
	LinkWebViewClient(NewsWebActivity activity){
		this.activity=activity;
	}
	
	final NewsWebActivity activity;
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		WebView.HitTestResult hitTestResult = view.getHitTestResult();
		// Phone and email hits skip loadPage and go straight to the default handling.
		if (hitTestResult.getType() == WebView.HitTestResult.PHONE_TYPE || hitTestResult.getType() == WebView.HitTestResult.EMAIL_TYPE){
			return super.shouldOverrideUrlLoading(view, url);
		}
		activity.loadPage(view, url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
