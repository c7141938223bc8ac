package com.ralretec.microcampus.util;

import android.support.v4.view.ViewPager;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;

    EmojiPageChangeListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        // Grids sit between two blank pages: the shared index follows the selected grid, and a
        // blank page snaps back to the grid beside it.
        EmojiPanelHelper.currentPage = position - 1;
        int lastGrid = this.pager.getAdapter().getCount() - 2;
        if (position == 0) {
            this.pager.setCurrentItem(1);
        } else if (position > lastGrid && lastGrid > 0) {
            this.pager.setCurrentItem(lastGrid);
        }
    }

    @Override
    public void onPageScrolled(int index, float one, int two) {
    }

    @Override
    public void onPageScrollStateChanged(int steps) {
    }
}
