/*
 * Slides the fragment's top layout off to the left in 100 ms with an accelerating interpolator.
 * setFillAfter keeps the layout at its end position once the animation finishes, and
 * fragment.logoListener receives the animation events.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.ralretec.microcampus.util.AppUiUtils;

class SlideOutClickListener implements View.OnClickListener {

    final UserInfoFragment fragment;

    SlideOutClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Moves the layout left by the icon's left edge plus 60 dp, the same offset SlideInHandler
        // starts from.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,
                -(fragment.headIcon.getLeft() + AppUiUtils.dpToPx(fragment.getActivity(), 60)), 0.0f, 0.0f);
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(fragment.getActivity(), android.R.anim.accelerate_interpolator);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(fragment.logoListener);
        fragment.topLayout.startAnimation(translateAnimation);
    }
}
