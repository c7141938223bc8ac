/*
 * Runs on its looper and turns UploadTask's result code into a callback: 0 calls onUploadSuccess
 * and -1 calls onUploadFailed, each with the responseText stored before sending.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler
{
	
	final MomentUploader uploader;
	
	UploadHandler(MomentUploader uploader)
	{
		this.uploader=uploader;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		if (msg.what==0) 
		{
			uploader.uploadCallback.onUploadSuccess(uploader.responseText);
		}
		else if (msg.what==-1) 
		{
			uploader.uploadCallback.onUploadFailed(uploader.responseText);
		}
	}  

}
