/*
 * Runs the upload on a worker thread and stores postMoment's reply in responseText before
 * signalling UploadHandler with 0 for success or -1 for failure.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

class UploadTask implements Runnable
{
	
	final MomentUploader uploader;
	
	UploadTask(MomentUploader uploader)
	{
		this.uploader=uploader;
	}

	@Override
	public void run() 
	{
		uploader.responseText = uploader.postMoment(uploader.mobileNo,uploader.content, uploader.audioPath, uploader.imagePaths, uploader.isAnonymous, uploader.label,uploader.source,uploader.homepageBgUrl);
		if(!TextUtils.isEmpty(uploader.responseText)){
			UploadResult result;
			try {
				result = JSON.parseObject(uploader.responseText, UploadResult.class);
			} catch (RuntimeException e) {
				result = null;
			}
			// Success needs a non-empty reply that parses as UploadResult with both is_succ and
			// succ true; a parse error leaves result null and so counts as failure.
			if(result != null && result.isIs_succ()&& result.isSucc()){
				Message msg = new Message();
				msg.what = 0;
				uploader.uploadHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = -1;
				uploader.uploadHandler.sendMessage(msg);
			}
		}else{
			Message msg = new Message();
			msg.what = -1;
			uploader.uploadHandler.sendMessage(msg);
		}
	}
   }
