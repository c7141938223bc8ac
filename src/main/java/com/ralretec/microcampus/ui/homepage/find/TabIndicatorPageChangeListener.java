/*
 * Animates a tab indicator image and switches the selected state of two tab labels when a two-page
 * ViewPager changes page, then reports the new page to a PageSelectListener. The scroll callbacks
 * are empty, so only onPageSelected acts. A PageSelectListener must be set before any page is
 * selected.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class TabIndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

	private ImageView indicator;
	private int currentIndex;
	private int slideStart;
	private int firstOffset;
	private int secondOffset;
	private TextView firstTab;
	private TextView secondTab;
	private PageSelectListener listener;

	public TabIndicatorPageChangeListener(ImageView indicator, int offset, int space, int currentIndex, TextView firstTab, TextView secondTab) {
		this.indicator = indicator;
		this.currentIndex = currentIndex;
		// Example: offset 10 and space 5 give secondOffset 10 + 5 * 2 = 20 and firstOffset 20 * 2
		// = 40.
		this.secondOffset = offset + space * 2;
		this.firstOffset = secondOffset * 2;
		this.firstTab = firstTab;
		this.secondTab = secondTab;
		// The starting state selects secondTab, the same state that page 0 sets below.
		firstTab.setSelected(false);
		secondTab.setSelected(true);
	}

	public void setPageSelectInterface(PageSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int pos) {

	}

	@Override
	public void onPageScrolled(int pos, float positionOffset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {
		Animation animation = null;
		switch (pos) {
		case 0:
			secondTab.setSelected(true);
			firstTab.setSelected(false);
			// Page 0 slides the indicator from firstOffset back to x 0.
			animation = new TranslateAnimation(firstOffset, 0, 0, 0);
			break;
		case 1:
			secondTab.setSelected(false);
			firstTab.setSelected(true);
			// Page 1 slides it from slideStart, which keeps its default of 0, to secondOffset.
			animation = new TranslateAnimation(slideStart, secondOffset, 0, 0);
			break;
		default:
			break;
		}

		currentIndex = pos;
		// setFillAfter keeps the indicator at its end position after the 200 ms animation, rather
		// than snapping back.
		animation.setFillAfter(true);
		animation.setDuration(200);
		indicator.startAnimation(animation);
		listener.onPageChosen(pos);

	}

	public static interface PageSelectListener {

		void onPageChosen(int pos);
	}
}
