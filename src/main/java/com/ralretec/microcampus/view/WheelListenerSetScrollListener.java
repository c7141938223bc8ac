package com.ralretec.microcampus.view;

/**
 * Holds a WheelDataBinder but does nothing on either scroll event.
 */
class WheelListenerSetScrollListener implements OnWheelScrollListener {
	WheelListenerSetScrollListener(WheelDataBinder datetimeListener) {
		this.listenerSet=datetimeListener;
	}

	final WheelDataBinder listenerSet;


	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
