/*
 * Request action that streams the URL into the given file; call returns null, so no reply text
 * reaches handleResponse.
 */
package com.ralretec.microcampus.api;

import java.io.File;

/**
 * 文件下载请求任务.
 * 
 * @see ApiClient
 * 
 */
class FileDownloadTask implements ApiClient.RequestAction {

	private final String url;

	private final File file;

	FileDownloadTask(String url, File file) {
		this.url = url;
		this.file = file;
	}

	@Override
	public String call() throws ApiException {
		HttpUtil.download(url, file);
		return null;
	}

}
