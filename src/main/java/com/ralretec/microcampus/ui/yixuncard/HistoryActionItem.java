/*
 * Action-bar item for YixunActivity that shows the actionbar_history drawable and, when tapped,
 * starts YixunRecordActivity from that activity.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

class HistoryActionItem implements ActionBar.ActionItem{
	final YixunActivity activity;
	HistoryActionItem(YixunActivity activity){
		this.activity = activity;
	}
	@Override
	public void performAction(View view) {
		
        // The tapped view is not used; the intent targets the record screen by its class.
        Intent intent = new Intent(activity, YixunRecordActivity.class);
        activity.startActivity(intent);
	}

	@Override
	public int getDrawable() {
		return R.drawable.actionbar_history;
	}

}
