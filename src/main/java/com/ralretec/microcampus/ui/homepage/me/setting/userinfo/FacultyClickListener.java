/*
 * Confirm handler for the faculty editor: it validates the input and returns it to the caller as
 * the "faculty" extra.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class FacultyClickListener implements View.OnClickListener {
	final SettingFacultyActivity activity;
	
	FacultyClickListener(SettingFacultyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The emptiness check uses the trimmed text, so input made only of spaces is refused. The
		// length check and the stored value use the untrimmed text.
		if (TextUtils.isEmpty(activity.inputView.getText().toString().trim())) {
			ToastUtils.getInstance().showMessage(activity, "值不能为空");
		} else if (activity.inputView.getText().toString().length() > 15) {
			ToastUtils.getInstance().showMessage(activity, "字符长度达到上限");
		} else {
			// The caller's intent is sent back as the result, with the new value added under the
			// same key it was read from.
			Intent intent = activity.getIntent();
			intent.putExtra("faculty", activity.inputView.getText().toString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
	
}
