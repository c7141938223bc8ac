/*
 * Runnable that performs a GET without the connectivity check or Handler message, so
 * handleResponse then notifySuccess, or notifyPreFailure, run on whatever thread runs it.
 */
package com.ralretec.microcampus.api;

/**
 * GET方式请求任务.
 * 
 * @see ApiClient
 * 
 */
class GetRequestTask implements Runnable {

	private final String url;

	private final RequestParams params;

	private final ApiCallback callback;

	GetRequestTask(String url, RequestParams params, ApiCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String result = HttpUtil.request(url, params, "GET");
			callback.handleResponse(result);
			callback.notifySuccess();
		} catch (ApiException ex) {
			ex.printStackTrace();
			callback.notifyPreFailure(ex);
		} catch (Exception e) {
			// Any non-API exception, such as a runtime error thrown by handleResponse, skips
			// notifySuccess and is reported as code 0.
			e.printStackTrace();
			callback.notifyPreFailure(ApiException
					.createCodeException(0));
		}
	}

}
