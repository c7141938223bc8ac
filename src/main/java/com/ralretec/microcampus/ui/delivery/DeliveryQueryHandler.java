/*
 * Receives the task's outcome on the query's handler thread: what 0 means the body in query.result
 * is ready, and what -1 carries the thrown Exception in obj. Both paths close the loading dialog
 * first. A failure while query.cancelled is set is treated as the user's cancel: the flag is reset
 * and nothing is shown. Otherwise only AppExceptionHandler errors reach the user, and other
 * exceptions are only logged.
 */
package com.ralretec.microcampus.ui.delivery;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.util.Logger;

/**
 * 刷新物流信息
 */
class DeliveryQueryHandler extends Handler {

	final DeliveryQuery query;

	DeliveryQueryHandler(DeliveryQuery query) {
		this.query = query;
	}

	@Override
	public void handleMessage(Message message) {
		if (query.progressDialog != null) {
			query.progressDialog.dismiss();
		}

		switch (message.what) {
		// Error path, posted by the task's catch block.
		case -1:
			query.dismissProgress();
			Logger.i(DeliveryQuery.TAG, "handleMessage: Exception");

			// The task always puts the caught Exception in obj for this code.
			Exception exception = (Exception) message.obj;

			// The task throws on purpose after a cancel, so this branch makes a cancel silent;
			// resetting the flag lets the next query on the same object run normally.
			if (query.cancelled) {
				Logger.i(DeliveryQuery.TAG, "Thread interrupted!");
				query.cancelled = false;
				return;
			} else if (exception instanceof AppExceptionHandler) {
				AppExceptionHandler appException = (AppExceptionHandler) exception;
				appException.showError();
			}
			break;

		// Success path; query.result was written before the task sent this message.
		case 0:
			query.dismissProgress();
			Logger.i(DeliveryQuery.TAG, "handleMessage: OK");
			query.notifyResult(query.result);
			break;

		default:
			Logger.i(DeliveryQuery.TAG, "handleMessage: default");
			break;
		}
	}
}
