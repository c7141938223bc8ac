/*
 * Hides the web page progress bar once loading reports 100 percent by posting message 0 to the
 * activity's WebHandler; lower values leave it shown.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	ProgressChromeClient(NewsWebActivity activity){
		this.activity=activity;
	}
	
	final NewsWebActivity activity;
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (100 == newProgress)
		activity.handler.sendEmptyMessage(0);
		super.onProgressChanged(view, newProgress);
	}
}
