/*
 * Polls a VoiceRecorder on its handler every 200 ms. A cancel stops the recording and clears its
 * media path; reaching 60 seconds, or the recording flag turning false, finishes it; otherwise the
 * shown seconds advance.
 */
package com.ralretec.microcampus.ui.tutor.model;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.zhangshangxiyou.R;

class RecordTimerTask implements Runnable {

	final VoiceRecorder owner;

	RecordTimerTask(VoiceRecorder recorder) {
		owner = recorder;
	}

	@Override
	public void run() {
		long cur = System.currentTimeMillis();
		long duration = cur - owner.startTime;
		if (owner.cancelled) {
			owner.cancelRecording();
			owner.handler.removeCallbacks(this);
			ImageFileUtils.clearDirectory(MicroCampusApp.getInstance().getMediaDir() + owner.recordName);
			return;
		}
		if (duration >= 60000) {
			owner.handler.removeCallbacks(this);
			owner.finishRecording();
			owner.pressButton.setText(R.string.voice_pressed_text);
			owner.pressButton.setBackgroundResource(R.drawable.btn_white_button_normal);
			owner.recording = false;
			return;
		}
		if (!owner.recording) {
			owner.handler.removeCallbacks(this);
			owner.finishRecording();
		} else {
			// duration moves only once a full second has passed since its stored value: with 1,230
			// ms elapsed and duration 0, it stores 1,230 and shows 1", and the next step comes at
			// 2,230 ms or later.
			if (duration - owner.duration >= 1000) {
				owner.duration = duration;
				owner.updateTimeText();
			}
			owner.handler.postDelayed(this, 200);
		}
	}

}
