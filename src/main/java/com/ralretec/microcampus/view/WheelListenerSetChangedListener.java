/*
 * The adapter given at construction is kept in listenerSet. onChanged has an empty body, so
 * attaching this listener alters no wheel state.
 */
package com.ralretec.microcampus.view;

/**
 * Holds a WheelViewAdapter and ignores every change.
 */
class WheelListenerSetChangedListener implements OnWheelChangedListener{
	WheelListenerSetChangedListener(WheelViewAdapter datetimeListener) {
		this.listenerSet=datetimeListener;
	}

	final WheelViewAdapter listenerSet;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}
