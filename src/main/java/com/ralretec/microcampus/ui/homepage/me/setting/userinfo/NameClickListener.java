/*
 * Confirm handler for the name editor: it returns the text under the "name" extra, and only if it
 * is non-blank and at most 8 chars long.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class NameClickListener implements View.OnClickListener {
	final SettingNameActivity activity;
	
	NameClickListener(SettingNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (TextUtils.isEmpty(activity.inputView.getText().toString().trim())) {
			ToastUtils.getInstance().showMessage(activity, "值不能为空");
		} else if (activity.inputView.getText().toString().length() > 8) {
			ToastUtils.getInstance().showMessage(activity, "字符长度达到上限");
		} else {
			// The result is written into the launch intent, under the same key the editor read its
			// starting value from.
			Intent intent = activity.getIntent();
			intent.putExtra("name", activity.inputView.getText().toString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
	
}
