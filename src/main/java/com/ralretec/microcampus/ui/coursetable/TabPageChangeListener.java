package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the highlighted tab in step with the selected ViewPager page by calling
 * CourseUiUtils.setTabTextSelected with the new index. The constructor applies the starting index
 * right away, so a tab is highlighted before any page change. Scroll callbacks are left empty, so
 * only a completed selection changes the highlight.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private LinearLayout tabLayouts[];
	
	TextView[] tabUnderlines;
	TextView[] tabTexts;
	
	public TabPageChangeListener(Context context, int position, float positionOffset, int index, LinearLayout[] layouts, TextView[] tabTexts, TextView[] tabUnderlines) {
		this.context = context;
		tabLayouts = layouts;
		
		this.tabTexts = tabTexts;
		this.tabUnderlines = tabUnderlines;
		
		CourseUiUtils.setTabTextSelected(context, tabLayouts, index, tabTexts, tabUnderlines);
	}
	
	
	Context context;
	

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		CourseUiUtils.setTabTextSelected(context, tabLayouts, index, tabTexts, tabUnderlines);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	

}
