/*
 * A TextView that always reports itself focused, creates a MarqueeHandler for itself, and
 * schedules a MarqueeTimerTask on a daemon timer through setMarqueeIntervalTime; detaching from
 * the window cancels and purges that timer.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;

/**
 * 自适应移动字体
 * 
 * 
 */
public class MarqueeTextView extends TextView {

    private Timer scrollTimer = null;

    boolean scrolling = true;

    private final int scrollStep = 1;
    
    Handler scrollHandler;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHandler = new MarqueeHandler(this);
    }

	@Override
    public boolean isFocused() { return true; }
    
    /**
     * 设置间隔时间
     */
    public void setMarqueeIntervalTime(long scrollHeight) {
    	// Values under 20000 become 40000 and the period is half the value: 10000 runs every
    	// 20000, 30000 every 15000.
    	if(scrollHeight < 20 * 1000) {
    		scrollHeight = 40 * 1000;
    	}
    	// A previous timer is cancelled first, so repeated calls do not leave two running.
    	if (scrollTimer != null) {
    		scrollTimer.cancel();
    	}
    	scrollTimer = new Timer(true);
    	scrollTimer.schedule(new MarqueeTimerTask(this), 0, scrollHeight / 2);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollTimer != null) {
    		scrollTimer.cancel();
            scrollTimer.purge();
        }
    }

}
