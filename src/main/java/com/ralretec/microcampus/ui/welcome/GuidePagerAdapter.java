/*
 * Serves a fixed list of pre-inflated views to a ViewPager. A page is added to the pager when
 * instantiated and removed when destroyed. The view itself is the key object, so isViewFromObject
 * is an identity check, and no state is saved or restored.
 */
package com.ralretec.microcampus.ui.welcome;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	/**
	 * Held by reference, so getCount follows any change the owner makes to the same list.
	 */
	private List<View> pages;

	public GuidePagerAdapter(Context context, List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View v, int position, Object arg2) {
		((ViewPager) v).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(pages.get(position), 0);

		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object arg1) {
		return v == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}
