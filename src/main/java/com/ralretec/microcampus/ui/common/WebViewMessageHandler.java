/*
 * Handler that toggles WebViewActivity's progress bar from messages: what 0 hides it, what 1 shows
 * it, and any other code leaves it unchanged.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebViewMessageHandler extends Handler
{
	final WebViewActivity activity;
	
	WebViewMessageHandler(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{
		case 0:
			this.activity.progressBar.setVisibility(View.GONE);
			break;
		case 1:
			this.activity.progressBar.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
