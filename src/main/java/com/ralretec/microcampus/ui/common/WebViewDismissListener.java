/*
 * Dismiss callback for WebViewActivity that hides the activity's shadow whenever dismiss is
 * called.
 */
package com.ralretec.microcampus.ui.common;

import com.ralretec.microcampus.ui.homepage.more.Dismissible;

class WebViewDismissListener implements Dismissible
{
	final WebViewActivity activity;
	
	WebViewDismissListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void dismiss()
	{
		activity.hideShadow();
	}
}
