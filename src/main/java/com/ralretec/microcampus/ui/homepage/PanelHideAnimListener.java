/*
 * Sets owner.animating while the animation runs; when it ends, clears the flag and sets
 * owner.menuView to GONE, so the menu disappears only after the animation finishes.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.view.animation.Animation;

class PanelHideAnimListener implements Animation.AnimationListener{
	final FloatingMenuController owner;
	
	PanelHideAnimListener(FloatingMenuController fm){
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
		owner.menuView.setVisibility(View.GONE);
	}
	
}
