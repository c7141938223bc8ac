/*
 * Extends LinearLayout to report layout passes and size changes to optional listeners. Each
 * listener is called before the LinearLayout's own handling, with the same arguments.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
	private final static String TAG = ResizeLayout.class.getSimpleName();
	private OnResizeListener resizeListener = null;
	private OnLayoutListener layoutListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor clears the listener explicitly, and the field already defaults to
		// null.
		layoutListener = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (layoutListener != null)
			layoutListener.onLayoutChanged(changed, l, t, r, b);
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (resizeListener != null)
			resizeListener.onResized(w, h, oldw, oldh);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setResizeListener(OnResizeListener listener) {
		this.resizeListener = listener;
	}

	public interface OnResizeListener {
		void onResized(int w, int h, int oldw, int oldh);
	}

	public void setOnLayoutListener(OnLayoutListener listener) {
		this.layoutListener = listener;
	}
	
	public interface OnLayoutListener {
		void onLayoutChanged(boolean changed, int l, int t, int r, int b);
	}

}
