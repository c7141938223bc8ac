/*
 * Slides an indicator image under a three-tab ViewPager header and marks the selected tab's text.
 * Each tab slot spans w plus tabInterval on both sides: page 0 sits at startOffset, page 1 at one
 * slot width and page 2 at two. onPageSelected animates from the previous page's offset to the new
 * one over 200 ms, keeps the end position with fill-after, then records the page.
 */
package com.ralretec.microcampus.ui.homepage;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class TabIndicatorListener implements ViewPager.OnPageChangeListener {
	
	private int tabWidth;
	private int currentPage;
	private int startOffset;
	private int endOffset;
	private ImageView indicator;
	private TextView firstTab;
	private TextView secondTab;
	private TextView thirdTab;

	public TabIndicatorListener(ImageView indicator, int w, int tabInterval, int defalt, TextView firstTab, TextView secondTab, TextView thirdTab) {
		this.indicator = indicator;
		this.currentPage = defalt;
		// For example, w = 100 and tabInterval = 20 give a tabWidth of 140 and an endOffset of
		// 280, so selecting page 1 from page 2 slides the indicator from 280 to 140.
		this.tabWidth = w + tabInterval*2;
		this.endOffset = tabWidth * 2;
		this.firstTab = firstTab;
		this.secondTab = secondTab;
		this.thirdTab = thirdTab;
		firstTab.setSelected(true);
		secondTab.setSelected(false);
		thirdTab.setSelected(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		Animation animation = null;
		switch (pos) {
		case 0:
			firstTab.setSelected(true);
			secondTab.setSelected(false);
			thirdTab.setSelected(false);
			if(currentPage==1){
				animation = new TranslateAnimation(tabWidth, 0, 0, 0);
			}else if (currentPage == 2) {
				animation = new TranslateAnimation(endOffset, 0, 0, 0);
			}
			break;
		case 1:
			firstTab.setSelected(false);
			secondTab.setSelected(true);
			thirdTab.setSelected(false);
			if (currentPage == 0) {
				animation = new TranslateAnimation(startOffset, tabWidth, 0, 0);
			} else if (currentPage == 2) {
				animation = new TranslateAnimation(endOffset, tabWidth, 0, 0);
			}
			break;
		case 2:
			firstTab.setSelected(false);
			secondTab.setSelected(false);
			thirdTab.setSelected(true);
			if (currentPage == 0) {
				animation = new TranslateAnimation(startOffset, endOffset, 0, 0);
			} else if (currentPage == 1) {
				animation = new TranslateAnimation(tabWidth, endOffset, 0, 0);
			}
			break;

		default:
			break;
		}
		// The new page is stored before the animation starts, so the next selection measures its
		// start offset from this page.
		currentPage = pos;
		animation.setFillAfter(true);
		animation.setDuration(200);
		indicator.startAnimation(animation);
	}

}
