/*
 * Clears the controller's notCancelled flag when its progress dialog is cancelled, so onSuccess in
 * the response handler then skips follow-up.
 */
package com.ralretec.microcampus.listener;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final VerificationController verificationHost;

	CancelListener(VerificationController verificationHost) {
		this.verificationHost = verificationHost;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.verificationHost.notCancelled = false;
	}
}
