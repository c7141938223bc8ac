/*
 * Click listener that closes the owning ShowWebImageActivity when its view is tapped.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener
{
	final ShowWebImageActivity activity;
	
	FinishActivityClickListener(ShowWebImageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
