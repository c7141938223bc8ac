/*
 * Plays one voice clip at a time through a single shared MediaPlayer and animates the icon of the
 * ImageView that started it. togglePlayback decides from the current view and the playing flag
 * whether to start, stop or switch clips. startPlayback swaps in the animated drawable and starts
 * the audio, and PlaybackCompletionListener with resetIcon restores the static icon when a clip
 * ends.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.zhangshangxiyou.R;

import java.io.IOException;

public class VoicePlayer {

	private static volatile VoicePlayer instance;
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private ImageView imageView;
	boolean playing = false;

	private boolean isLeft = false;

	public static VoicePlayer getInstance() {
		if (instance == null)
			synchronized(VoicePlayer.class) {
				instance = new VoicePlayer();
			}

		return instance;
	}

	/**
	 * When the same view is tapped again, this stops a playing clip or else replays it. A
	 * different view first stops the old clip and resets the old view's icon using the old side.
	 */
	public void togglePlayback(String audioName, ImageView imageView, boolean isLeft) {

		if (this.imageView == imageView) {
			if (!playing) {
				playing = true;

				if (isLeft)
					this.isLeft = true;
				else
					this.isLeft = false;

				startPlayback(audioName, imageView, isLeft);
			} else {
				playing = false;
				if (mediaPlayer.isPlaying()) 
					mediaPlayer.stop();

				resetIcon(this.imageView, isLeft);
			}
		} else {
			if (playing) {
				mediaPlayer.stop();
				resetIcon(this.imageView, this.isLeft);
			} else
				playing = true;

			if (isLeft)
				this.isLeft = true;
			else
				this.isLeft = false;

			this.imageView = imageView;
			startPlayback(audioName, imageView, isLeft);
		}
	}

	final void resetIcon(ImageView imageView, boolean isLeft) {
		if (isLeft)
			imageView.setImageResource(R.drawable.record_play_l_3);
		else
			imageView.setImageResource(R.drawable.record_play_r_3);
	}

	private void startPlayback(String audioName, ImageView imageView, boolean isLeft) {
		if (isLeft)
			imageView.setImageResource(R.drawable.record_play_l);
		else
			imageView.setImageResource(R.drawable.record_play_r);

		// The cast requires record_play_l and record_play_r to be animation drawables, and the
		// animation start is posted to the view.
		AnimationDrawable frame = (AnimationDrawable) imageView.getDrawable();	
		imageView.post(new AnimationStarter(this, frame));
		String audioPath = MicroCampusApp.getInstance().getMediaDir() + audioName;
		// reset returns the player to idle so that setDataSource is accepted after an earlier
		// clip.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(audioPath);
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, imageView, isLeft));
			mediaPlayer.prepare();
			mediaPlayer.start();
			playing = true;
		} catch (IOException e) {
			playing = false;
			resetIcon(imageView, isLeft);
		}
	}

	/**
	 * Afterwards the singleton is cleared and this object's player is null, so callers must get a
	 * fresh instance from getInstance.
	 */
	public void release() {
		synchronized (VoicePlayer.class) {
		    if (instance != null && instance.mediaPlayer != null) {
		    	mediaPlayer.release();
				mediaPlayer = null;
		    }
			instance = null;
		}
	}
}
