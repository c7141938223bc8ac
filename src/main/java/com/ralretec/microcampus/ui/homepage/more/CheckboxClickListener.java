/*
 * Toggles the write-moment screen's syncFlag on each click and swaps the checkedView image to
 * match the new value, so the flag and the checkbox picture stay in step.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.zhangshangxiyou.R;

class CheckboxClickListener implements View.OnClickListener
{
	
	final WriteMomentActivity activity;
	
	CheckboxClickListener(WriteMomentActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(View v) 
	{
		if (activity.syncFlag)
		{
			activity.syncFlag = false;
			activity.checkedView.setImageResource(R.drawable.checkbox_unchecked);
		}
		else 
		{
			activity.syncFlag = true;
			activity.checkedView.setImageResource(R.drawable.checkbox_checked);
		}
	}

}
