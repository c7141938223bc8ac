/*
 * Restores a voice player's idle state when a clip finishes, by clearing the owner's playing flag
 * and resetting the icon of the view and side captured at creation.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.media.MediaPlayer;
import android.widget.ImageView;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private final ImageView imageView;
	private final boolean isLeft;

	PlaybackCompletionListener(VoicePlayer player, ImageView imageView, boolean isLeft) {
		owner = player;
		this.imageView = imageView;
		this.isLeft = isLeft;
	}
	
	final VoicePlayer owner;

	@Override
	public void onCompletion(MediaPlayer mp) {
		// This must clear the flag, or the next togglePlayback on the same view would stop instead
		// of replaying.
		owner.playing = false;
		owner.resetIcon(imageView, isLeft);
	}
}
