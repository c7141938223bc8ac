/*
 * Action-bar item that shows the refresh drawable and, when tapped, has the activity request a
 * fresh copy of the yellow-page data from the server.
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

class RefreshAction implements ActionBar.ActionItem {

	final YellowPageActivity activity;

	RefreshAction(YellowPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void performAction(View view) {
		activity.requestYellowPageUpdate();

	}

	@Override
	public int getDrawable() {
		return R.drawable.actionbar_refresh;
	}

}
