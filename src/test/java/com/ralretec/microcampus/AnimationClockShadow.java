package com.ralretec.microcampus;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow (robolectric.properties): under the paused main looper the clock stands still while
 * the looper idles, so a Scroller-driven runnable that re-posts itself until its animation ends
 * (Gallery's fling, run by the banner gallery's auto-scroll) would never end. Here the animation
 * clock moves one frame (16 ms) each time it is read.
 */
@Implements(AnimationUtils.class)
public class AnimationClockShadow {

    private static long frames;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + 16 * ++frames;
    }
}
