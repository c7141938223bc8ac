/*
 * Action-bar refresh button for the hot-topics screen. Tapping it reruns the activity's request
 * with its progress dialog, and getDrawable supplies the refresh icon.
 */
package com.ralretec.microcampus.ui.jdhottips;

import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

class RefreshAction implements ActionBar.ActionItem {
	final HotTopicsActivity activity;

	RefreshAction(HotTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void performAction(View view) {
		activity.requestHotTopics();
	}

	@Override
	public int getDrawable() {
		return R.drawable.actionbar_refresh;
	}

}
