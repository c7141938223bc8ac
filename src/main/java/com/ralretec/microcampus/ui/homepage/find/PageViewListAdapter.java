/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page is the view at its position: it
 * is added to the container when instantiated and removed when destroyed.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PageViewListAdapter extends PagerAdapter {

	List<View> views;

	public PageViewListAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must not already have a parent, or addView throws. The order of the views list
		// is the page order.
		container.addView(views.get(position));
		return views.get(position);
	}
}
