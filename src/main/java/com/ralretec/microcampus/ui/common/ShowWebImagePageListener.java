/*
 * Page-change listener for the image pager that, on each page selection, updates the activity's
 * "n/total" counter and resets the selected page.
 */
package com.ralretec.microcampus.ui.common;

import android.support.v4.view.ViewPager;

class ShowWebImagePageListener implements ViewPager.OnPageChangeListener
{
	final ShowWebImageActivity activity;

	ShowWebImagePageListener(ShowWebImageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Positions start at zero, so the first of 5 pages shows "1/5"; pageCount is read on every
		// call, so the total drops after a delete.
		this.activity.pageCounter.setText((position + 1) + "/" +  this.activity.pageCount);
		this.activity.pages[position].reset();
	}
}
