/*
 * Marks the owning DeliveryQuery as cancelled when the user dismisses its loading dialog, so the
 * query's handler drops the result without showing an error.
 */
package com.ralretec.microcampus.ui.delivery;

import android.content.DialogInterface;

/**
 * Attached to the loading dialog in DeliveryQuery.showProgress; each query builds its own
 * listener.
 */
class DeliveryCancelListener implements DialogInterface.OnCancelListener {
	final DeliveryQuery query;

	DeliveryCancelListener(DeliveryQuery query) {
		this.query = query;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only sets the flag; the running task checks it after its HTTP request has finished, so
		// the network call itself is not interrupted.
		query.cancelled = true;
	}
}
