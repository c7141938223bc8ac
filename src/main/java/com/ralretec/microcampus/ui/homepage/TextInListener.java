package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.view.animation.Animation;

/**
 * The owner counts as animating while the item slides in; at the end the item plays the settle
 * animation.
 */
class TextInListener implements Animation.AnimationListener {
	final FloatingMenuController owner;
	final View item;

	TextInListener(FloatingMenuController fm, View item) {
		this.owner = fm;
		this.item = item;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.animating = false;
		item.startAnimation(owner.bottomInReviewAnim);
	}
}
