package com.ralretec.microcampus.view.gestureimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of GestureImageView pages. It leaves a pinch to the shown picture, and a drag to it while
 * the zoomed picture can still move that way (ViewPager asks canScrollHorizontally); otherwise it
 * turns the page.
 */
public class MyViewPager extends ViewPager {

	/** The pictures by page position; a slot is null until its page is built. */
	private GestureImageView[] gestureImages;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureImages(GestureImageView[] gestureImages) {
		this.gestureImages = gestureImages;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int position = getCurrentItem();
		if (gestureImages != null && position < gestureImages.length && gestureImages[position] != null) {
			GestureImageView image = gestureImages[position];
			if (event.getPointerCount() > 1 || image.isScaling()) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
