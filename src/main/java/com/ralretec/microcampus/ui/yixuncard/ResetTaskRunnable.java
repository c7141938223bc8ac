/*
 * Runnable that sets the activity's orderState to -1 and removes the activity's runnable from its
 * handler.
 */
package com.ralretec.microcampus.ui.yixuncard;

class ResetTaskRunnable implements Runnable {
	final YixunActivity activity;

	ResetTaskRunnable(YixunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.orderState = -1;
		this.activity.handler.removeCallbacks(this.activity.runnable);
	}
}
