package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Drawer whose first child is the handle and whose second child is the content below it. Open,
 * the handle sits at the top and the content fills the rest; closed, only the handle shows, at
 * the bottom. Dragging the handle moves the content with it and a release or a tap on the handle
 * slides the drawer open or shut. The listeners hear when it has opened or closed.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	private static final int ANIMATION_DURATION = 300;
	/** Release speed, in pixels per second, that decides the direction by itself. */
	private static final int FLING_VELOCITY = 600;

	private View handle;
	private View content;
	/** Top of the handle: 0 when open, getHeight() - handle height when closed. */
	private int handleTop;
	private boolean expanded;
	private boolean tracking;
	private boolean animating;
	private int touchOffset;
	private int downY;
	private boolean moved;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private final Scroller scroller;
	private final Runnable animationStep = new AnimationStep();

	private OnDrawerOpenListener onDrawerOpenListener;
	private OnDrawerCloseListener onDrawerCloseListener;

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public MultiDirectionSlidingDrawer(Context context) {
		this(context, null);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		onDrawerOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		onDrawerCloseListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = getChildAt(0);
		content = getChildAt(1);
	}

	private int getClosedTop() {
		return Math.max(0, getHeight() - handle.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		int handleHeight = handle.getMeasuredHeight();
		int contentMode = heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED
				: (heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		int contentHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - handleHeight), contentMode);
		content.measure(getChildMeasureSpec(widthMeasureSpec, 0, content.getLayoutParams().width),
				contentHeightSpec);

		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : handleHeight + content.getMeasuredHeight();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(widthSize, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!tracking && !animating) {
			handleTop = expanded ? 0 : getClosedTop();
		}
		handleTop = Math.max(0, Math.min(handleTop, getClosedTop()));
		layoutChildren();
	}

	private void layoutChildren() {
		int handleHeight = handle.getMeasuredHeight();
		handle.layout(0, handleTop, handle.getMeasuredWidth(), handleTop + handleHeight);
		int contentTop = handleTop + handleHeight;
		content.layout(0, contentTop, content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
	}

	private void moveHandle(int top) {
		handleTop = Math.max(0, Math.min(top, getClosedTop()));
		layoutChildren();
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || animating) {
			return tracking;
		}
		int y = (int) event.getY();
		if (y < handle.getTop() || y >= handle.getBottom()) {
			return false;
		}
		tracking = true;
		moved = false;
		downY = y;
		touchOffset = y - handleTop;
		velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!tracking) {
			return false;
		}
		velocityTracker.addMovement(event);
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - downY) > touchSlop) {
				moved = true;
			}
			if (moved) {
				moveHandle(y - touchOffset);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (!moved) {
				// A tap on the handle toggles the drawer.
				if (expanded) {
					animateClose();
				} else {
					animateOpen();
				}
			} else if (velocity > FLING_VELOCITY) {
				animateClose();
			} else if (velocity < -FLING_VELOCITY) {
				animateOpen();
			} else if (handleTop > getClosedTop() / 2) {
				animateClose();
			} else {
				animateOpen();
			}
			break;
		}
		return true;
	}

	/**
	 * Opens the drawer at once.
	 */
	public void open() {
		scroller.forceFinished(true);
		animating = false;
		moveHandle(0);
		openDrawer();
		requestLayout();
	}

	/**
	 * Slides the drawer open from where it is.
	 */
	public void animateOpen() {
		animateTo(0);
	}

	private void animateClose() {
		animateTo(getClosedTop());
	}

	private void animateTo(int top) {
		animating = true;
		scroller.startScroll(0, handleTop, 0, top - handleTop, ANIMATION_DURATION);
		removeCallbacks(animationStep);
		post(animationStep);
	}

	private void openDrawer() {
		if (!expanded) {
			expanded = true;
			if (onDrawerOpenListener != null) {
				onDrawerOpenListener.onDrawerOpened();
			}
		}
	}

	private void closeDrawer() {
		if (expanded) {
			expanded = false;
			if (onDrawerCloseListener != null) {
				onDrawerCloseListener.onDrawerClosed();
			}
		}
	}

	/**
	 * One frame of the slide; at its end the drawer is open or closed by where the handle
	 * stopped.
	 */
	private class AnimationStep implements Runnable {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				moveHandle(scroller.getCurrY());
				post(this);
				return;
			}
			moveHandle(scroller.getFinalY());
			animating = false;
			if (handleTop == 0) {
				openDrawer();
			} else {
				closeDrawer();
			}
		}
	}
}
