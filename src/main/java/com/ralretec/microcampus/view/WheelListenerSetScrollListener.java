package com.ralretec.microcampus.view;

/**
 * Holds a WheelViewAdapter but does nothing on either scroll event.
 */
class WheelListenerSetScrollListener implements OnWheelScrollListener {
	WheelListenerSetScrollListener(WheelViewAdapter datetimeListener) {
		this.listenerSet=datetimeListener;
	}

	final WheelViewAdapter listenerSet;


	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
