/*
 * Checks the post before sending: it needs non-blank text or at least one photo, and at most 140
 * characters. Otherwise it shows a toast and stops.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class SendClickListener implements View.OnClickListener {
	final WriteMomentActivity activity;
	
	SendClickListener(WriteMomentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int shareImageCount;
		if (activity.imageAdapter == null) {
			shareImageCount = 0;
		} else {
			shareImageCount = activity.imageAdapter.getShareImageCount();
		}

		if (TextUtils.isEmpty(activity.editText.getText().toString().trim()) && shareImageCount <= 0) {
			ToastUtils.getInstance().showMessage(activity, "请分享文字或图片");
		} else if (activity.editText.getText().toString().length() > 140) {
			ToastUtils.getInstance().showMessage(activity, "分享字数不能超过140哦");
		} else {
			activity.sendMoment();
		}
	}

}
