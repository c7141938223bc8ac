/*
 * Handles the confirm tap on the signature screen: it rejects an over-limit or empty entry with a
 * toast, otherwise returns the text to the caller.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class SignatureClickListener implements View.OnClickListener {

	final SettingSignatureActivity activity;

	SignatureClickListener(SettingSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// SignatureTextWatcher sets wordCount to 1 when the text runs past 50, and that check
		// comes before the emptiness check.
		if (activity.wordCount == 1) {
			ToastUtils.getInstance().showMessage(activity, "字数超过上限");
		} else if (TextUtils.isEmpty(activity.inputView.getText().toString())) {
			ToastUtils.getInstance().showMessage(activity, "值不能为空");
		} else {
			// Reuses the launching intent as the result, adding signature, with result code -1,
			// the value of Activity.RESULT_OK.
			Intent i = activity.getIntent();
			i.putExtra("signature", activity.inputView.getText().toString());
			activity.setResult(-1, i);
			activity.finish();
		}
	}

}
