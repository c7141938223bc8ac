/*
 * Runnable that starts an AnimationDrawable when run; VoicePlayer posts it to an ImageView so the
 * start happens on that view's thread.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {

	private final AnimationDrawable animation;

	AnimationStarter(VoicePlayer player, AnimationDrawable animation) {
		owner = player;
		this.animation = animation;
	}

	@Override
	public void run() {
		animation.start();
	}
	
	final VoicePlayer owner;
}
