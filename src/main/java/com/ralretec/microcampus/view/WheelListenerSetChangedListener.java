package com.ralretec.microcampus.view;

/**
 * Holds a WheelDataBinder and ignores every change.
 */
class WheelListenerSetChangedListener implements OnWheelChangedListener{
	WheelListenerSetChangedListener(WheelDataBinder datetimeListener) {
		this.listenerSet=datetimeListener;
	}

	final WheelDataBinder listenerSet;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}
