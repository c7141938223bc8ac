/*
 * Refreshes MultiImagePreviewActivity's page indicator whenever a new page is selected, and
 * ignores scroll progress and scroll state changes.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final MultiImagePreviewActivity activity;

    PreviewPageChangeListener(MultiImagePreviewActivity activity) {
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
        this.activity.updatePageIndicator();
    }
}
