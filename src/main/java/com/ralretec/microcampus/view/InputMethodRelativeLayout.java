/*
 * A RelativeLayout that infers soft-keyboard toggles from its own height changes, reports them to
 * the SoftKeyboardListener set through setOnSizeChangedListenner, and then measures itself again
 * from the last measure specs.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.storage.AppPreferences;

/**
 * KeyboardShown layout.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    protected SoftKeyboardListener listener;

    private boolean keyboardShown = false;

    private int lastWidth;
    private int lastHeight;

    private int deviceWidth;
    private int deviceHeight;

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        deviceWidth = AppPreferences.getInstance().getDeviceWidth();
        deviceHeight = AppPreferences.getInstance().getDeviceHeight();
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the raw measure specs, not pixel sizes; onSizeChanged reuses them.
        lastHeight = heightMeasureSpec;
        lastWidth = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 为了避免第一次变化
        if (listener == null || w != oldw || oldw == 0 || oldh == 0) {
            return;
        }
        // A height change counts only when larger than a quarter of device height: with 1920 px
        // that is 480, so shrinking from 1800 to 1000 reports shown and growing back reports
        // hidden, while a 300 px change is ignored.
        if (h < oldh  && Math.abs(h - oldh) > deviceHeight * 1 / 4 ) {
            keyboardShown = true;
        } else if (h > oldh  && Math.abs(h - oldh) > deviceHeight * 1 / 4 ) {
            keyboardShown = false;
        } else {
            return;
        }
        listener.onKeyboardToggled(keyboardShown, oldh, h);
        int addWidth = lastWidth - w + this.getWidth();
        int addHeight = lastHeight - h + this.getHeight();
        measure(addWidth, addHeight);
    }

    public interface SoftKeyboardListener {
        void onKeyboardToggled(boolean shown, int oldh, int newh);
    }

    public void setOnSizeChangedListenner(SoftKeyboardListener l) {
        listener = l;
    }

}
