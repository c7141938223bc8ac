/*
 * A timer task that flips the marquee view's scrolling flag on every run but the first, then asks
 * its handler to apply it.
 */
package com.ralretec.microcampus.view;

import java.util.TimerTask;

class MarqueeTimerTask extends TimerTask {

	private boolean skipFirst = true;
	final MarqueeTextView marqueeView;
	
	MarqueeTimerTask(MarqueeTextView marqueeView) {
		this.marqueeView = marqueeView;
	}

	@Override
	public void run() {
		// The first run sends the starting flag unchanged, so it is applied once before toggling
		// begins.
		if (skipFirst) {
			skipFirst = false;
		} else {
			marqueeView.scrolling = !marqueeView.scrolling;
		}
		marqueeView.scrollHandler.sendEmptyMessage(1);
	}

}
