/*
 * A GridView whose height spec is always replaced with AT_MOST of Integer.MAX_VALUE >> 2, so it
 * measures tall enough for all rows and never needs to scroll itself.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 修正显示不正常的GridView,去掉上下滑动条
 * 
 */
public class FixedGridView extends GridView {

	public FixedGridView(Context context) {
		super(context);
	}

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Shifted by two because a MeasureSpec keeps its mode in the top two bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
