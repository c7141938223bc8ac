/*
 * Request action that posts only form parameters through FormUploader.postForm and returns the
 * reply text unchanged.
 */
package com.ralretec.microcampus.api;

/**
 * 上传参数请求任务.
 * 
 * @see ApiClient
 * 
 */
class ParamsRequestTask implements ApiClient.RequestAction {

	private final String url;

	private final RequestParams params;

	ParamsRequestTask(String url, RequestParams params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public String call() throws ApiException {
		return FormUploader.postForm(url, params);
	}

}
