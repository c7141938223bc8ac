/*
 * A ListView that always measures with an AT_MOST height spec of Integer.MAX_VALUE >> 2, so it
 * takes the full height of all its rows instead of a bounded, scrolling height.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ArticleCommentListView extends ListView {

	public ArticleCommentListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ArticleCommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// expandSpec is to tell static ListView to self adjust its height
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
