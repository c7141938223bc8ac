/*
 * Switches the web page progress bar on the main thread: message 0 hides it, 1 shows it, and any
 * other value changes nothing.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebHandler extends Handler {
	WebHandler(NewsWebActivity activity){
		this.activity=activity;
	}
	
	final NewsWebActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
