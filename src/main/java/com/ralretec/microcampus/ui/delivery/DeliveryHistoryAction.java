/*
 * Action-bar item that starts DeliveryHistoryRecordActivity from the DeliveryActivity it was
 * given, drawn with the actionbar_history icon.
 */
package com.ralretec.microcampus.ui.delivery;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * The records button in the action bar of DeliveryActivity.
 */
class DeliveryHistoryAction implements ActionBar.ActionItem {

	/**
	 * Serves both as the Context of the Intent and as the activity that starts it.
	 */
	final DeliveryActivity activity;

	DeliveryHistoryAction(DeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void performAction(View view) {
		activity.startActivity(new Intent(activity, DeliveryHistoryRecordActivity.class));
	}

	@Override
	public int getDrawable() {
		return R.drawable.actionbar_history;
	}
}
