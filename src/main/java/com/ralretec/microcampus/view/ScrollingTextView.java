/*
 * Extends TextView to always report itself as focused and to ignore losing focus, so behaviour
 * that depends on focus, such as marquee scrolling, keeps running.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
	
	public ScrollingTextView(Context context, AttributeSet as, int i) {
		super(context, as, i);
	}

	public ScrollingTextView(Context context, AttributeSet as) {
		super(context, as);
	}

	public ScrollingTextView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// A loss of focus never reaches TextView, so it keeps acting as focused.
		if (focused)
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}

	@Override
	public boolean isFocused() {
		// Always true, even for views that never took focus.
		return true;
	}
}
