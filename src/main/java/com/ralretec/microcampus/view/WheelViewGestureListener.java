/*
 * Turns touch gestures into wheel movement. A drag moves the wheel by the finger's distance, a
 * fling hands a velocity to the wheel's scroller and starts the animation loop with message 0, and
 * a touch during scrolling halts it. It writes the scroller and lastScrollY that
 * WheelViewScrollHandler then reads.
 */
package com.ralretec.microcampus.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

 class WheelViewGestureListener
        extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    WheelViewGestureListener(WheelView paramWheelView) {
        this.wheelView = paramWheelView;
    }

    /**
     * A touch while scrolling stops the scroller and drops queued animation messages, so the wheel
     * halts where it is; otherwise it returns false.
     */
    public boolean onDown(MotionEvent paramMotionEvent) {
        if (this.wheelView.scrollingPerformed) {
            this.wheelView.scroller.forceFinished(true);
            this.wheelView.clearMessages();
            return true;
        }
        return false;
    }

    public boolean onScroll(MotionEvent paramMotionEvent1,
                            MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        this.wheelView.startScrolling();
        // paramFloat2 is GestureDetector's distanceY (previous minus current), so its negation is
        // the finger's movement along y.
        this.wheelView.doScroll((int) (-paramFloat2));
        return true;
    }

    public boolean onFling(MotionEvent paramMotionEvent1,
                           MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        // Records the absolute pixel position so each animation step can scroll by the difference;
        // item 3, height 40 and offset 5 give 125.
        this.wheelView.lastScrollY = this.wheelView.currentItem * this.wheelView.getItemHeight()
                + this.wheelView.scrollingOffset;
        // a cyclic wheel may fling without bounds
        int maxY;
        if (this.wheelView.isCyclic) {
            maxY = Integer.MAX_VALUE;
        } else {
            // A non-cyclic wheel can fling from 0 to count times item height; e.g. 12 items of 40
            // px cap at 480.
            maxY = this.wheelView.adapter.getItemsCount() * this.wheelView.getItemHeight();
        }
        int minY = this.wheelView.isCyclic ? -maxY : 0;
        // The velocity is negated and then halved after the int cast, so a fling of 1000 px/s
        // starts the scroller at -500.
        this.wheelView.scroller.fling(0, this.wheelView.lastScrollY, 0, (int) (-paramFloat2) / 2, 0, 0, minY, maxY);
        this.wheelView.setNextMessage(0);
        return true;
    }
}
