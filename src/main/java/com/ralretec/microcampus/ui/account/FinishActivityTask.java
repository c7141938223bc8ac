/*
 * Runnable that finishes the LoginPromptActivity passed to its constructor whenever it is run.
 */
package com.ralretec.microcampus.ui.account;

class FinishActivityTask implements Runnable {

	final LoginPromptActivity activity;

	FinishActivityTask(LoginPromptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
