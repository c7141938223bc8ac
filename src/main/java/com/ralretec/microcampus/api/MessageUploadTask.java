/*
 * Request action that posts a message file with its parameters through FormUploader.postImage,
 * passing the MessageRecord and progress listener along, and returns the reply text for
 * ResultRunnable to hand on.
 */
package com.ralretec.microcampus.api;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

import java.io.File;

/**
 * 消息上传任务.
 * 
 * @see ApiClient
 * 
 */
class MessageUploadTask implements ApiClient.RequestAction {

	private final String url;

	private final RequestParams params;

	private final File file;

	private final MessageRecord record;

	private final FormUploader.RecordProgressListener option;

	MessageUploadTask(String url, RequestParams params, File file,
			MessageRecord record, FormUploader.RecordProgressListener option) {
		this.url = url;
		this.params = params;
		this.file = file;
		this.record = record;
		this.option = option;
	}

	@Override
	public String call() throws ApiException {
		return FormUploader.postImage(url, params, file, record, option);
	}

}
