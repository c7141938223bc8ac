/*
 * Provides a search field whose right compound drawable works as a clear button: a touch released
 * over it empties the text. onPreDraw shows the initial right drawable only while there is text,
 * swapping it in or out each time the field changes between empty and non-empty.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class SearchEditText extends EditText {

	private Drawable rightDrawable;
	/**
	 * Bounds of the clear icon, read again on every touch release.
	 */
	private Rect iconBounds;
	private boolean wasEmpty = false;
	/**
	 * Captured only by the AttributeSet constructor; with the other constructors it stays null and
	 * no icon is restored.
	 */
	private Drawable initialRightDrawable;

	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialRightDrawable = getCompoundDrawables()[2];
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Only a non-null right drawable is remembered, so hiding the icon leaves rightDrawable
		// set.
		if (right != null) {
			rightDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && rightDrawable != null) {
			iconBounds = rightDrawable.getBounds();
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			// Check for the touch position
			boolean tappedX = x >= (this.getWidth() - iconBounds.width() - this.getPaddingRight() - 5)
					&& x <= (this.getWidth() - this.getPaddingRight() + 5)
					&& y >= this.getPaddingTop() - 5 && y <= (this.getHeight() - this.getPaddingBottom()) + 5;
			if (tappedX) {
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		rightDrawable = null;
		iconBounds = null;
		super.finalize();
	}
	
	@Override
	public boolean onPreDraw() {
		boolean ret = false;

		boolean isEmpty = TextUtils.isEmpty(getText());
		// wasEmpty starts false, so an empty field drops its icon on its first draw.
		if (wasEmpty != isEmpty) {
			wasEmpty = isEmpty;
			if (wasEmpty) {
				// remove drawables
				setCompoundDrawables(getCompoundDrawables()[0], null, null, null);
			} else {
				// set drawable
				setCompoundDrawables(getCompoundDrawables()[0], null, initialRightDrawable, null);
			}	
		} else { // emptiness hasn't changed - let it draw itself
			ret = super.onPreDraw();
		}
		// Returns false only when the drawables changed, which skips this frame so the next one
		// draws with the new icons.
		return ret;
	}
}
