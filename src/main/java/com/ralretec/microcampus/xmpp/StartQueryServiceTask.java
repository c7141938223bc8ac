/*
 * Runnable that starts the XMPP service with a "query_message" extra; when that extra is true, the
 * service's onStart syncs message history.
 */
package com.ralretec.microcampus.xmpp;

import android.content.Intent;

class StartQueryServiceTask implements Runnable {

	final XmppServiceController controller;
	private final boolean queryMessages;

	StartQueryServiceTask(XmppServiceController controller, boolean query) {
		this.controller = controller;
		queryMessages = query;
	}

	@Override
	public void run() {
		Intent intent = XmppManagersZSXYService.getIntent();
		intent.putExtra("query_message", queryMessages);
		controller.context.startService(intent);
	}

}
