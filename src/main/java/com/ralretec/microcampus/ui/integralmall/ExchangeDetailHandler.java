/*
 * Shows or hides the activity's progress bar in response to messages posted to this handler.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 设置进度条显示，0为消失
class ExchangeDetailHandler extends Handler {
	final IntegralExchangeDetailActivity activity;

	ExchangeDetailHandler(IntegralExchangeDetailActivity activity) {
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {
		// A what of 0 hides the bar and 1 shows it; any other code is ignored.
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}


}
