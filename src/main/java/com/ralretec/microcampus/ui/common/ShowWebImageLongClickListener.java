/*
 * Long-click listener that opens the long-press menu of ShowWebImageActivity.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;

class ShowWebImageLongClickListener implements View.OnLongClickListener
{
	final ShowWebImageActivity activity;
	
	ShowWebImageLongClickListener(ShowWebImageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v)
	{
		this.activity.showLongClickMenu();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
