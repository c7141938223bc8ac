/*
 * Reports the result of clearing data in SystemSettingActivity. Code 1 dismisses the progress
 * dialog and toasts clear_data_ok, code 2 does the same with clear_data_no, and any other code
 * gets only the base Handler handling.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class ClearDataHandler extends Handler {

	final SystemSettingActivity activity;
	
	ClearDataHandler(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.dismissProgressDialog();
			ToastUtils.getInstance().showMessage(activity, R.string.clear_data_ok);
			break;
		case 2:
			activity.dismissProgressDialog();
			ToastUtils.getInstance().showMessage(activity, R.string.clear_data_no);
			break;
		}
		super.handleMessage(msg);
	}
	
}
