/*
 * Confirm handler for the clear-data prompt: it shows a progress dialog that cannot be cancelled,
 * then passes the clearing work to a ClearDataRunnable run by TaskExecutor; cancelling does
 * nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

class ClearDataCallback implements PromptDialog.PromptListener {

	final SystemSettingActivity activity;
	
	ClearDataCallback(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.showProgressDialog(activity.getString(R.string.clear_data_doing), false, false);
		TaskExecutor.getInstance().execute(new ClearDataRunnable(ClearDataCallback.this));
	}

	@Override
	public void onCancel() {
	}
	
}
