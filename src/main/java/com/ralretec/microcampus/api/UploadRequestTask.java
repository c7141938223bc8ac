/*
 * Request action that posts the parameters together with one file through FormUploader.postFile
 * and returns the reply text for ResultRunnable to pass on.
 */
package com.ralretec.microcampus.api;

import java.io.File;

/**
 * 文件上传请求任务.
 * 
 * @see ApiClient
 * 
 */
class UploadRequestTask implements ApiClient.RequestAction {

	private final String url;

	private final RequestParams params;

	private final File file;

	UploadRequestTask(String url, RequestParams params, File file) {
		this.url = url;
		this.params = params;
		this.file = file;
	}

	@Override
	public String call() throws ApiException {
		return FormUploader.postFile(url, params, file);
	}

}
