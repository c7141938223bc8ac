/*
 * Action bar item for WebViewActivity that shows the share drawable and calls the activity's
 * showTip when pressed.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

class ShareActionBarItemListener implements ActionBar.ActionItem
{
	final WebViewActivity activity;
	
	ShareActionBarItemListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void performAction(View view)
	{
		activity.showTip();
	}

	@Override
	public int getDrawable()
	{
		return R.drawable.actionbar_share;
	}
}
