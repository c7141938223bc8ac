/*
 * Provides a pull-down refresh container that stacks its children vertically under a loading
 * header and keeps the header scrolled out of view. snapBack animates the scroll with a Scroller.
 * When that animation ends after a refresh request, computeScroll starts the refresh, either as a
 * PullDownViewRunnable on TaskExecutor2 or by calling the listener directly. While loadingData is
 * set, every touch is refused.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.zhangshangxiyou.R;

public class PullDownView extends FrameLayout {

	private View topView;
	private boolean needsAddTopView = true;
	private FrameLayout.LayoutParams topViewParams;
	private boolean refreshing = false;
	boolean loadingData = false;
	private boolean allowRefresh = false;
	private Scroller scroller;
	private Context context;
	/**
	 * Header height as measured on the last layout; it is the scroll offset at which the header is
	 * hidden.
	 */
	int topViewHeight;
	OnRefreshListener refreshListener;
	private int topPadding = 0;
	private boolean needStartThread = true;// 是否需要开启刷新线程
	Handler handler = new PullDownViewHandler(this);

	public PullDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		this.context = context;
	}

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The header is inserted once, at index 0, on the first layout; one made earlier by
		// setPullDownTopPadding is reused along with its params.
		if (needsAddTopView) {
			if (topView == null) {
				topView = inflate(context, R.layout.chat_pulldown_loading, null);
				topViewParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				topView.setPadding(0, 0, 0, 0);
			}
			addView(topView, 0, topViewParams);
			needsAddTopView = false;
		}

		final int count = getChildCount();
		int offset = 0;

		// Unlike a plain FrameLayout, children are placed one below another; GONE children take no
		// space.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int height = child.getMeasuredHeight();
			if (child.getVisibility() != GONE) {
				child.layout(0, offset, child.getMeasuredWidth(), offset + height);
				offset += height;
			}
		}
		topViewHeight = topView.getHeight();
		// Every layout pass resets the scroll so that the header sits just above the visible area.
		scrollTo(0, topViewHeight);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (refreshing) {
			refreshing = false;
			loadingData = true;
			// With a thread, loadingData stays true here and touches stay blocked until something
			// else clears it; otherwise onRefresh runs inline on this call and input reopens right
			// after.
			if (needStartThread) {
				TaskExecutor2.getInstance().execute(new PullDownViewRunnable(this));
			} else {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
				loadingData = false;
			}
		}
		super.computeScroll();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false rejects the whole gesture while data loads.
		if (loadingData) {
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	public void setIsNeedStartThread(boolean isNeedStartThread) {
		this.needStartThread = isNeedStartThread;
	}

	public void snapBack() {
		if (allowRefresh) {

			if (topView.getVisibility() == View.INVISIBLE) {
				// Header hidden: the scroll animates to topViewHeight, for example from scrollY 30
				// with header 80, dy = 50, ending at 80. Header visible: the scroll animates to 0
				// so the header shows during the refresh.
				scroller.startScroll(0, getScrollY(), 0, (-getScrollY() + topViewHeight), 200);
			} else if (topView.getVisibility() == VISIBLE) {
				scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
			}
			refreshing = true;
		} else {
			// Without refresh permission, the view only springs back to hide the header and sets
			// no refresh flag.
			scroller.startScroll(0, getScrollY(), 0, (-getScrollY() + topViewHeight), 200);
		}

		postInvalidate();
	}

	public boolean isLoadingData() {
		return loadingData;
	}

	public final void setTopViewInitialize(boolean enabled) {
		int i = (enabled) ? View.VISIBLE : View.INVISIBLE;
		if (topView != null)
			topView.setVisibility(i);
	}

	public final void setAllowRefersh(boolean b) {
		allowRefresh = b;
	}

	public final void setOnRefreshAdapterDataListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	};
	public int getTopViewHeight(){
		return topViewHeight;
	}
	
	/**
	 * 设置下拉刷新顶部高度
	 * @param top 顶部的间距
	 */
	public void setPullDownTopPadding(int top){
		// If this runs before the first layout, onLayout adds this header with these params
		// instead of inflating a new one.
		this.topPadding = top;
		if(topView == null){
			topView = inflate(context, R.layout.chat_pulldown_loading, null);
		}
		topViewParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topView.setPadding(0, top, 0, 0);
	}
	
}
