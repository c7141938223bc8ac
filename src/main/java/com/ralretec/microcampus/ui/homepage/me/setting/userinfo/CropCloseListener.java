/*
 * Close button of the crop screen: it saves any pending changes, then leaves with a slide-down
 * exit animation.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.View;

import com.ralretec.zhangshangxiyou.R;

class CropCloseListener implements View.OnClickListener {
	
	final CropImageActivity activity;
	
	CropCloseListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasChanges) {
			activity.saveChanges();
		}
		// overridePendingTransition must follow finish; 0 means the screen underneath gets no
		// entry animation.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
	}
}
