/*
 * Finish button of the crop screen: it saves pending changes first, then closes with the same
 * slide-down exit as the close button.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.View;

import com.ralretec.zhangshangxiyou.R;

class CropFinishListener implements View.OnClickListener {
	
	final CropImageActivity activity;
	
	CropFinishListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasChanges) {
			activity.saveChanges();
		}
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
	}
}
