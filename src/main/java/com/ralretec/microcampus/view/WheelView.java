package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems rows of the adapter's texts around the current
 * item, scrolls and flings with the finger, snaps to the nearest row when released, and reports
 * each new current item to its changing listeners and the start and end of a scroll to its
 * scrolling listeners. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {
    /** Message 0: the scroller runs a drag or fling; the handler justifies when it ends. */
    static final int MESSAGE_SCROLL = 0;
    /** Message 1: the scroller runs the snap to a row; the handler finishes when it ends. */
    static final int MESSAGE_JUSTIFY = 1;

    private static final int SCROLLING_DURATION = 400;
    /** An offset within this many pixels of a row counts as on the row. */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** Text size in sp used until a caller sets textSize. */
    private static final int DEF_TEXT_SIZE = 18;

    private static final int ITEMS_TEXT_COLOR = 0xFF888888;
    private static final int VALUE_TEXT_COLOR = 0xFF222222;
    private static final int CENTER_RECT_COLOR = 0x2F5A8FD0;
    private static final int CENTER_LINE_COLOR = 0xFF5A8FD0;

    /** Text size in pixels, set by the callers after the adapter. */
    public int textSize;

    WheelAdapter adapter;
    int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private String label;
    boolean isCyclic = false;
    private boolean isShowCenterRect = true;

    /** True from the first scroll step until the wheel settles on a row. */
    boolean scrollingPerformed;
    /** Pixels the rows are moved from their rest position; positive moves them down. */
    int scrollingOffset;
    int lastScrollY;
    Scroller scroller;
    private GestureDetector gestureDetector;
    Handler animationHandler;

    private Paint itemsPaint;
    private Paint valuePaint;
    private Paint rectPaint;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        textSize = (int) (DEF_TEXT_SIZE * context.getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new WheelViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        animationHandler = new WheelViewScrollHandler(this);

        itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemsPaint.setColor(ITEMS_TEXT_COLOR);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(VALUE_TEXT_COLOR);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        rectPaint = new Paint();
    }

    /**
     * Sets the texts to show. A current item beyond the new item count moves to the last item,
     * and the changing listeners hear of it.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && adapter.getItemsCount() > 0 && currentItem >= adapter.getItemsCount()) {
            int old = currentItem;
            currentItem = adapter.getItemsCount() - 1;
            notifyChangingListeners(old, currentItem);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /** Text drawn to the right of the current item, such as a unit. */
    public void setLabel(String newLabel) {
        if (label == null || !label.equals(newLabel)) {
            label = newLabel;
            requestLayout();
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /** Whether the band behind the current item is highlighted. */
    public void setIsShowCenterRect(boolean isShowCenterRect) {
        this.isShowCenterRect = isShowCenterRect;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index. A cyclic wheel wraps an index outside the items; a plain wheel
     * ignores it.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /** Height of one row: the text height with a margin above and below. */
    int getItemHeight() {
        return textSize * 2;
    }

    /** Text of the row at index, wrapped on a cyclic wheel, or null where there is no row. */
    private String getTextItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    private int getItemsWidth() {
        valuePaint.setTextSize(textSize);
        float width = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                String text = adapter.getItem(i);
                if (text != null) {
                    width = Math.max(width, valuePaint.measureText(text));
                }
            }
            width = Math.max(width, adapter.getMaximumLength() * valuePaint.measureText("0"));
        }
        return (int) Math.ceil(width);
    }

    private int getLabelWidth() {
        if (label == null || label.length() == 0) {
            return 0;
        }
        valuePaint.setTextSize(textSize);
        return (int) Math.ceil(valuePaint.measureText(label)) + textSize / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = getItemsWidth() + getLabelWidth() + textSize + getPaddingLeft() + getPaddingRight();
        width = Math.max(width, getSuggestedMinimumWidth());
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }

        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        height = Math.max(height, getSuggestedMinimumHeight());
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int labelWidth = getLabelWidth();
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth) / 2;

        if (isShowCenterRect) {
            rectPaint.setColor(CENTER_RECT_COLOR);
            canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, rectPaint);
            rectPaint.setColor(CENTER_LINE_COLOR);
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, rectPaint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, rectPaint);
        }

        itemsPaint.setTextSize(textSize);
        valuePaint.setTextSize(textSize);
        // Baseline shift that centres a line of text on a y position.
        float textShift = -(valuePaint.ascent() + valuePaint.descent()) / 2;
        // The rows shown, plus one on each side for the row moving in.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getTextItem(currentItem + i);
            if (text == null) {
                continue;
            }
            int y = centerY + i * itemHeight + scrollingOffset;
            if (i == 0) {
                canvas.drawText(text, centerX, y + textShift, valuePaint);
                if (labelWidth > 0) {
                    float labelX = centerX + valuePaint.measureText(text) / 2 + textSize / 4 + valuePaint.measureText(label) / 2;
                    canvas.drawText(label, labelX, y + textShift, valuePaint);
                }
            } else {
                // Rows fade out towards the top and bottom edges.
                float distance = Math.abs(y - centerY) / (float) (itemHeight * half);
                itemsPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance * 0.8f)));
                canvas.drawText(text, centerX, y + textShift, itemsPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /**
     * Moves the rows by delta pixels. Each whole row passed changes the current item, wrapping on
     * a cyclic wheel and stopping at the ends of a plain one.
     */
    void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = adapter.getItemsCount();
        scrollingOffset += delta;
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        if (isCyclic && count > 0) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - passed * itemHeight;
        // A plain wheel at its end may be pulled at most one row past it.
        if (!isCyclic && Math.abs(scrollingOffset) > itemHeight) {
            scrollingOffset = scrollingOffset > 0 ? itemHeight : -itemHeight;
        }
    }

    void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /** Scrolls the rows back onto the nearest row, or finishes when they are on one. */
    void justify() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        int itemHeight = getItemHeight();
        // More than half a row moved goes on to the next row, if there is one.
        boolean hasNext = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
        if ((isCyclic || hasNext) && Math.abs(offset) > itemHeight / 2) {
            if (offset < 0) {
                offset += itemHeight;
            } else {
                offset -= itemHeight;
            }
        }
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            finishScrolling();
        }
    }

    void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    void finishScrolling() {
        if (scrollingPerformed) {
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            scrollingPerformed = false;
        }
        scrollingOffset = 0;
        invalidate();
    }
}
