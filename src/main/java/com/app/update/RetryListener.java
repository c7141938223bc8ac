/*
 * Retry button of the failed-check dialog: closes it, shows the progress dialog again and reruns
 * the version request with the same version and handler.
 */
package com.app.update;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {

	final UpdateHandler owner;

	RetryListener(UpdateHandler updateHandler) {
		owner = updateHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		owner.owner.showProgress(false, "");
		UpdateRequest updateRequest = new UpdateRequest(owner.owner.context,
				owner.owner.handler, owner.owner.versionName);
		Thread thread = new Thread(updateRequest);
		thread.start();
	}

}
