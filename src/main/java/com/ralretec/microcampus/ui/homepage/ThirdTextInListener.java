package com.ralretec.microcampus.ui.homepage;

import android.view.animation.Animation;

/**
 * The owner counts as animating while the item slides in; at the end the item plays the settle
 * animation.
 */
class ThirdTextInListener implements Animation.AnimationListener {
	final FloatingMenuController owner;

	ThirdTextInListener(FloatingMenuController fm) {
		this.owner = fm;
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
		owner.thirdText.startAnimation(owner.bottomInReviewAnim);
	}
}
