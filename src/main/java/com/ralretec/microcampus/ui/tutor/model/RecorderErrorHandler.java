package com.ralretec.microcampus.ui.tutor.model;

import android.media.MediaRecorder;

/**
 * On any recorder error it stops and releases the recorder. The popup and timer are left to the
 * timer task.
 */
class RecorderErrorHandler implements MediaRecorder.OnErrorListener {
	
	final VoiceRecorder owner;

	RecorderErrorHandler(VoiceRecorder recorder) {
		owner = recorder;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		try {
			owner.recorder.stop();
		} catch (IllegalStateException e) {
			// the recorder is in its error state and cannot be stopped; release it below
		}
		owner.releaseRecorder();
	}
}
