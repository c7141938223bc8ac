/*
 * Runs one frame of a wheel scroll animation per message. It advances the scroller, moves the
 * wheel by the change since the last frame, and reposts the same message until the scroller
 * finishes.
 */
package com.ralretec.microcampus.view;

import android.os.Handler;
import android.os.Message;

 class WheelViewScrollHandler extends Handler {
    final WheelView wheelView;


    WheelViewScrollHandler(WheelView paramWheelView) {
        this.wheelView = paramWheelView;
    }

    public void handleMessage(Message paramMessage) {
        this.wheelView.scroller.computeScrollOffset();
        int i = this.wheelView.scroller.getCurrY();
        // The change since the last frame, e.g. last 125 and now 140, gives doScroll(-15).
        int j = this.wheelView.lastScrollY - i;
        this.wheelView.lastScrollY = i;
        if (j != 0) {
            this.wheelView.doScroll(j);
        }
        // Within a pixel of the end, finishing the scroller stops the frame loop.
        if (Math.abs(i - this.wheelView.scroller.getFinalY()) < 1) {
            i = this.wheelView.scroller.getFinalY();
            this.wheelView.scroller.forceFinished(true);
        }
        // The next step comes one frame later, so the scroller's clock moves on between steps.
        if (!this.wheelView.scroller.isFinished()) {
            this.wheelView.animationHandler.sendEmptyMessageDelayed(paramMessage.what, 16);
        } else if (paramMessage.what == 0) {
            this.wheelView.justify();
        } else {
            this.wheelView.finishScrolling();
        }
    }
}
