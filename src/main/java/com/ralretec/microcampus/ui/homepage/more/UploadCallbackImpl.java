/*
 * Handles the outcome of MomentUploader for the share screen. On success it returns result code 1
 * pointing at layout_find, deletes the local photo copies and closes the screen. On failure it
 * keeps the screen open and shows a message.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;

class UploadCallbackImpl implements MomentUploader.UploadCallback {
	final WriteMomentActivity activity;
	
	UploadCallbackImpl(WriteMomentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onUploadSuccess(String result) {
		activity.dismissProgressDialog();
		
		Intent data = new Intent();
		data.putExtra("select_view_id", R.id.layout_find);
		activity.setResult(1, data);

		if (activity.imageAdapter != null) {
			// These are the re-encoded copies written by getTemPath, no longer needed once
			// uploaded.
			for (String path : activity.imageAdapter.getShareImageFileList()) {
				File file = new File(path);
				file.delete();
			}
		}
		activity.finish();
		
	}

	@Override
	public void onUploadFailed(String message) {
		activity.dismissProgressDialog();
		
		if(!TextUtils.isEmpty(message)){
			// A non-empty failure body is parsed as UploadResult JSON and only its message is
			// shown.
			UploadResult result = JSON.parseObject(message, UploadResult.class);
			ToastUtils.getInstance().showMessage(activity, result.getMessage());
		}else{
			ToastUtils.getInstance().showMessage(activity, "服务器异常，请稍后重试");
		}
	}

}
