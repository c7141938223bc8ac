/*
 * Extends PullToRefreshListView with a scrollEnabled flag set through setScrollEnabled.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyRefreshListView extends PullToRefreshListView{

	private boolean scrollEnabled = true;
	
	public MyRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setScrollEnabled(boolean scrollEnabled){
		this.scrollEnabled = scrollEnabled;
	}
	
}
