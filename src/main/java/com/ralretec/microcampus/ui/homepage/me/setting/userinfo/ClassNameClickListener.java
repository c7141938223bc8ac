/*
 * Confirm handler for the class-name editor: it validates the typed text and returns it to the
 * caller as the "classes" extra.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class ClassNameClickListener implements View.OnClickListener {
	final SettingClassesActivity activity;
	
	ClassNameClickListener(SettingClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Checks run in order, and the first one that fails shows a toast and keeps the screen
		// open.
		if (TextUtils.isEmpty(activity.inputView.getText().toString())) {
			ToastUtils.getInstance().showMessage(activity, "值不能为空");
		} else if (activity.inputView.getText().toString().length() > 15) {
			ToastUtils.getInstance().showMessage(activity, "字符长度达到上限");
		} else {
			// The activity's own launch intent is reused for the result, so any other extras the
			// caller sent come back unchanged.
			Intent intent = activity.getIntent();
			intent.putExtra("classes", activity.inputView.getText().toString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
	
}
