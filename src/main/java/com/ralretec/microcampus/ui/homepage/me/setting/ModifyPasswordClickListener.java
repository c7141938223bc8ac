/*
 * Click action for the password form: it asks the activity for a validation message and submits
 * only when that message is empty.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * 提交修改：校验不通过时提示第一条不满足的规则
 */
class ModifyPasswordClickListener implements View.OnClickListener {

	final ModifyPasswordActivity activity;

	ModifyPasswordClickListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String message = activity.getMessage();
		// Null and empty both count as valid; the two password fields are read only after
		// validation passes.
		if (TextUtils.isEmpty(message)) {
			activity.submitPasswordChange(activity.oldPasswordEdit.getText().toString(),
					activity.newPasswordEdit.getText().toString());
		} else {
			ToastUtils.getInstance().showMessage(activity, message);
		}
	}
}
