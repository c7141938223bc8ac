/*
 * On message 1, copies the view's scrolling flag into its selected state. Other message codes are
 * ignored here.
 */
package com.ralretec.microcampus.view;

import android.os.Handler;
import android.os.Message;

class MarqueeHandler extends Handler {
	final MarqueeTextView marqueeView;

	MarqueeHandler(MarqueeTextView marqueeView) {
		this.marqueeView = marqueeView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			marqueeView.setSelected(marqueeView.scrolling);
			break;
		}

		super.handleMessage(msg);
	}
}
