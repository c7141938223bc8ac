package com.ralretec.microcampus.ui.tutor;

import android.support.v4.view.ViewPager;

/**
 * Keeps PreviewActivity.currentImage on the page the pager settles on, so saving stores the image
 * that is shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PreviewActivity activity;

	PageChangeListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A slot stays null until its page is instantiated.
		if (PreviewActivity.imageViews[position] != null) {
			PreviewActivity.currentImage = PreviewActivity.imageViews[position];
		}
	}
}
