/*
 * Runs on the handler's thread and receives the save task's outcome for the crop screen. On 0 it
 * closes the progress dialog and returns the saved file's name and path with RESULT_OK. On 1 it
 * closes the dialog and shows a retry toast. On 2001 it drops any queued 2000 messages.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class CropImageHandler extends Handler {
	final CropImageActivity activity;
	
	CropImageHandler(CropImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			
			// return the saved file's name and path
			Intent intent = new Intent();
			intent.putExtra("dest_file_name", activity.destFileName);
			intent.putExtra("output_file_path", activity.outputFilePath);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
			
			break;

		// The screen stays open on failure, so the user can save again.
		case 1:
			activity.progressDialog.dismiss();
			ToastUtils.getInstance().showMessage(activity, "图片加载失败，请重试");
			break;
			
		case 2001:
			activity.handler.removeMessages(2000);
			break;
			
		default:
			break;
		}
	}
}
