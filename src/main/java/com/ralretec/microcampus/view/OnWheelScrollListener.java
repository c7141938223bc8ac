/*
 * Callbacks a wheel fires when a scroll begins and when it ends.
 */
package com.ralretec.microcampus.view;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
