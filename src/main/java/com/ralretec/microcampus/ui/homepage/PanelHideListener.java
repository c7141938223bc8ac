/*
 * Sets owner.animating for the animation's duration; at its end, clears the flag and hides
 * owner.menuView with GONE, taking the same steps as PanelHideAnimListener.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.view.animation.Animation;

class PanelHideListener implements Animation.AnimationListener {
	PanelHideListener(FloatingMenuController floatingMenuController) {
		this.owner = floatingMenuController;
	}

	final FloatingMenuController owner;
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
		owner.menuView.setVisibility(View.GONE);
	}
}
