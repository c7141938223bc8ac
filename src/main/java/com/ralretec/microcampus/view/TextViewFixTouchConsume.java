package com.ralretec.microcampus.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose link spans stay clickable without taking the touch from the rest of the text:
 * a touch that hits no link is not consumed, so the list row or parent under it still gets the
 * click. Use it with one of the movement methods below.
 */
public class TextViewFixTouchConsume extends TextView {

	/** Set by the movement method when the current touch hit a link. */
	boolean linkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		super.onTouchEvent(event);
		return linkHit;
	}

	/**
	 * The link span under the touch point, or null.
	 */
	static ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		if (layout == null) {
			return null;
		}
		int line = layout.getLineForVertical(y);
		// A touch right of the line's end hits no character.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
		return links.length > 0 ? links[0] : null;
	}

	static void markLinkHit(TextView widget) {
		if (widget instanceof TextViewFixTouchConsume) {
			((TextViewFixTouchConsume) widget).linkHit = true;
		}
	}

	/**
	 * Opens a link when a finger is lifted on it; other touches are left to the parent.
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		private static LocalLinkMovementMethod instance;

		public static LocalLinkMovementMethod getInstance() {
			if (instance == null) {
				instance = new LocalLinkMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				ClickableSpan link = findLink(widget, buffer, event);
				if (link != null) {
					if (action == MotionEvent.ACTION_UP) {
						link.onClick(widget);
					} else {
						Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
					}
					markLinkHit(widget);
					return true;
				}
				Selection.removeSelection(buffer);
				Touch.onTouchEvent(widget, buffer, event);
				return false;
			}
			return Touch.onTouchEvent(widget, buffer, event);
		}
	}

	/**
	 * Highlights the link pressed and opens it only if the finger is lifted on that same link;
	 * moving off it cancels. Other touches are left to the parent.
	 */
	public static class LinkTouchMovementMethod extends LinkMovementMethod {
		private static LinkTouchMovementMethod instance;
		private ClickableSpan pressedLink;

		public static LinkTouchMovementMethod getInstance() {
			if (instance == null) {
				instance = new LinkTouchMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedLink = findLink(widget, buffer, event);
				if (pressedLink != null) {
					Selection.setSelection(buffer, buffer.getSpanStart(pressedLink), buffer.getSpanEnd(pressedLink));
					markLinkHit(widget);
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressedLink != null) {
					if (findLink(widget, buffer, event) != pressedLink) {
						pressedLink = null;
						Selection.removeSelection(buffer);
					} else {
						markLinkHit(widget);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pressedLink != null) {
					ClickableSpan link = pressedLink;
					pressedLink = null;
					Selection.removeSelection(buffer);
					if (findLink(widget, buffer, event) == link) {
						link.onClick(widget);
					}
					markLinkHit(widget);
					return true;
				}
				break;
			default:
				pressedLink = null;
				Selection.removeSelection(buffer);
				break;
			}
			Touch.onTouchEvent(widget, buffer, event);
			return false;
		}
	}
}
