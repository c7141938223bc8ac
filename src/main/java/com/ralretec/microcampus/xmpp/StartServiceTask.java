/*
 * Runnable that starts the XMPP service through the controller's context without the query extra,
 * so onStart skips history sync.
 */
package com.ralretec.microcampus.xmpp;

import android.content.Intent;

class StartServiceTask implements Runnable {

	final XmppServiceController controller;

	StartServiceTask(XmppServiceController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		Intent intent = XmppManagersZSXYService.getIntent();
		controller.context.startService(intent);
	}

}
