/*
 * Runs one request action on a worker thread, feeds a non-null reply to handleResponse, records
 * the outcome in the pre-obtained Message and posts it to ApiClient's handler for the final
 * callback.
 */
package com.ralretec.microcampus.api;

import android.os.Message;

import com.ralretec.microcampus.util.Logger;

/**
 * 请求包装任务.
 * 
 * @see ApiClient
 * 
 */
class ResultRunnable implements Runnable {

	private final Message message;

	private final ApiCallback callback;

	private final ApiClient.RequestAction action;

	ResultRunnable(Message message, ApiCallback callback, ApiClient.RequestAction action) {
		this.message = message;
		this.callback = callback;
		this.action = action;
	}

	@Override
	public void run() {
		try {
			String result = action.call();
			Logger.d(ApiClient.tag, "[response]" + result);
			// A null reply, as from FileDownloadTask, skips parsing yet still counts as success.
			if (result != null) {
				callback.handleResponse(result);
			}
			message.what = 0;
		} catch (ApiException ex) {
			message.what = -1;
			callback.notifyPreFailure(ex);
		} catch (Exception e) {
			message.what = -1;
			e.printStackTrace();
			callback.notifyPreFailure(ApiException
					.createCodeException(0));
		} finally {
			// Sent in finally, so the message goes out once whichever branch ran.
			message.obj = callback;
			ApiClient.handler.sendMessage(message);
		}
	}

}
