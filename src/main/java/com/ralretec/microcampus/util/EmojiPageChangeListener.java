package com.ralretec.microcampus.util;

import android.support.v4.view.ViewPager;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;

    EmojiPageChangeListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        // Every selection snaps back to item 1, so the pager stays on the first emoji page.
        this.pager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int index, float one, int two) {
    }

    @Override
    public void onPageScrollStateChanged(int steps) {
    }
}
