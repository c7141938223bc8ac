/*
 * Extends ListView so that dragging can be turned off: with scrolling disabled, move events are
 * dropped, while taps and other actions still reach the list.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {

	private boolean scrollEnabled = true;
	
	public MyListView(Context context, AttributeSet attrs ) {
		super(context, attrs);
	}
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollEnabled(boolean scrollEnabled){
		this.scrollEnabled = scrollEnabled;
	}
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		switch(ev.getAction()){
		case MotionEvent.ACTION_MOVE:
			// When disabled, this returns false without calling ListView, so the list never sees
			// the drag and does not scroll.
			result = scrollEnabled ? super.onTouchEvent(ev) : scrollEnabled;
			break;
		default:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}
}
