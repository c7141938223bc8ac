/*
 * Keeps the signature screen's counter label and its wordCount flag in step with the text as the
 * user types; SignatureClickListener reads that flag before accepting the text.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralretec.zhangshangxiyou.R;

class SignatureTextWatcher implements TextWatcher {

	final SettingSignatureActivity activity;

	SignatureTextWatcher(SettingSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputedStr = activity.inputView.getText().toString();
		// Length comes from SettingSignatureActivity.getTextLength, which is called again to build
		// the label.
		int textNum = SettingSignatureActivity.getTextLength(inputedStr);
		// Up to 50 shows used/limit in gray, e.g. 12 gives 12/50, and clears the flag.
		if (textNum <= 50) {
			activity.limitView.setTextColor(activity.getResources().getColor(
					R.color.text_num_gray));
			activity.limitView.setText(String.valueOf(SettingSignatureActivity
					.getTextLength(inputedStr))
					+ "/" + 50);
			activity.wordCount = 0;
		} else {
			// Over 50 shows the overflow as a negative red number, e.g. 53 gives -3, and sets the
			// flag to 1.
			activity.limitView.setTextColor(Color.RED);
			activity.limitView.setText(String
					.valueOf(50 - textNum));
			activity.wordCount = 1;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
