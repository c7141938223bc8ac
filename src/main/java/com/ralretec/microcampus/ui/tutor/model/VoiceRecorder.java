/*
 * Runs press-and-hold voice recording. startRecording sets up a MediaRecorder that writes an .m4a
 * file into the app media directory, shows a centred popup and posts RecordTimerTask on the
 * caller's handler. Touch moves switch the popup between its record and cancel looks, depending on
 * whether the finger is over the button. onRecordRelease only sets flags; the timer task acts on
 * them at its next tick by calling cancelRecording or finishRecording, and finishRecording reports
 * recordings of at least one second to the RecordCallback. A shared instance comes from
 * getInstance and is torn down by destroy.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.Date;

public class VoiceRecorder {

	public interface RecordCallback {

		void onRecordFinished(String recordName, int duration, Date sendTime);
	}

	/**
	 * Volatile, for the double-checked lock in getInstance; the context and listener of the first
	 * call stay in use until destroy clears the instance.
	 */
	private static volatile VoiceRecorder instance = null;
	private RecordCallback listener;
	private LayoutInflater inflater;
	private ImageView recorderImage;
	private TextView timeText;
	private TextView tipText;
	MediaRecorder recorder;
	String recordName;
	private PopupWindow popupWindow;
	/**
	 * Elapsed milliseconds at the last whole-second step taken by the timer task, so it can lag
	 * the real length by up to a second.
	 */
	long duration;
	Button pressButton;
	Handler handler;
	long startTime;
	/**
	 * recording, cancelled, pressButton, handler, startTime and recorder are package-visible so
	 * that RecordTimerTask and RecorderErrorHandler can read and change them.
	 */
	boolean recording = false;
	private boolean inButtonArea = true;
	boolean cancelled = false;
	private Runnable timerTask = new RecordTimerTask(this);

	public VoiceRecorder(Context context, RecordCallback listener) {
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		initPopup();
	}

	public static VoiceRecorder getInstance(Context context, RecordCallback listener) {
		if (instance == null) {
			synchronized (VoiceRecorder.class) {
				if (instance == null) {
					instance = new VoiceRecorder(context, listener);
				}
			}
		}
		// Runs on every call, not just the first, so the media directory exists before any
		// recording starts.
		ImageFileUtils.ensureDirExists(MicroCampusApp.getInstance().getMediaDir());
		return instance;
	}

	/**
	 * A fresh MediaRecorder is built for each recording; its error listener stops and releases it.
	 */
	private void initRecorder() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		if (Build.VERSION.SDK_INT < 10) {
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		} else {
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		}
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOnErrorListener(new RecorderErrorHandler(this));
	}

	private void initPopup() {
		View layout = inflater.inflate(R.layout.popup_chat_recording, null);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		recorderImage = (ImageView) layout.findViewById(R.id.image_recorder);
		timeText = (TextView) layout.findViewById(R.id.text_record_time);
		tipText = (TextView) layout.findViewById(R.id.text_record_tip);
	}

	public void startRecording(Button pressButton, Handler h, View parent) {
		this.pressButton = pressButton;
		handler = h;
		this.pressButton.setBackgroundResource(R.drawable.btn_white_button_pressed);
		this.pressButton.setText(R.string.voice_relax_text);
		initRecorder();
		setPopupRecordStatus();
		// The output file is set after the output format and encoder and before prepare, as
		// MediaRecorder requires.
		prepareOutputFile();
		try {
			resetTimeText();
			popupWindow.update();
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			recorder.prepare();
			recorder.start();

			startTime = System.currentTimeMillis();
			handler.post(timerTask);
			cancelled = false;
			recording = true;
			duration = 0;
		} catch (Exception e) {
			e.printStackTrace();
			popupWindow.dismiss();
			releaseRecorder();
		}
	}

	/**
	 * Hit-tests in screen coordinates with strict bounds: for a button at (100, 500) that is 200
	 * by 80, a raw point of (150, 540) is inside and keeps the record look, while (150, 480) is
	 * above, clears inButtonArea and shows the cancel look.
	 */
	public void onTouchMove(MotionEvent event) {
		int[] location = new int[2];
		pressButton.getLocationOnScreen(location);
		int x = pressButton.getWidth();
		int y = pressButton.getHeight();
		float current_x = event.getRawX();
		float current_y = event.getRawY();
		if (current_x > location[0] && current_x < location[0] + x && current_y > location[1] && (current_y < location[1] + y)) {
			inButtonArea = true;
			setPopupRecordStatus();
		}else{
			inButtonArea = false;
			setPopupCancelStatus();
		}
	}
	
	/**
	 * Stops nothing itself; within 200 ms RecordTimerTask sees recording false and finishes, or it
	 * sees cancelled first and discards the recording.
	 */
	public void onRecordRelease() {
		if (!inButtonArea) {
			cancelled = true;
		}
		pressButton.setBackgroundResource(R.drawable.btn_white_button_normal);
		recording = false;
		pressButton.setText(R.string.voice_pressed_text);
	}

	private void prepareOutputFile() {
		String mediaDir = MicroCampusApp.getInstance().getMediaDir();
		// The name is chat_record_me followed by the current milliseconds and .m4a, and the same
		// name is later handed to the callback.
		recordName = "chat_record_me" + System.currentTimeMillis() + ".m4a";
		recorder.setOutputFile(mediaDir + recordName);
	}

	private void setPopupRecordStatus() {
		recorderImage.setImageResource(R.drawable.chat_recording);
		tipText.setText("手指上滑，取消发送");
		tipText.setBackgroundDrawable(null);
	}

	private void setPopupCancelStatus() {
		recorderImage.setImageResource(R.drawable.chat_recording_cancel);
		tipText.setText("松开手指，取消发送");
		tipText.setBackgroundResource(R.drawable.ic_red_cornered_rect_bg);
	}

	public boolean isRecording() {
		return recording;
	}

	private void resetTimeText() {
		timeText.setText("0\"");
	}

	/**
	 * Shows whole seconds by integer division, so a duration of 3,400 displays 3".
	 */
	final void updateTimeText() {
		timeText.setText(duration / 1000 + "\"");
	}

	final void cancelRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			releaseRecorder();
		}
		popupWindow.dismiss();
	}

	final void finishRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			releaseRecorder();
		}
		// Recordings that stepped to less than 1,000 ms never reach the callback, although their
		// file is not removed here.
		if (duration >= 1000) {
			listener.onRecordFinished(recordName, getRecordDuration(), new Date());
		}
		popupWindow.dismiss();
	}

	public String getRecordName() {
		return recordName;
	}

	/**
	 * Truncates to whole seconds: a stored 59,000 gives 59.
	 */
	public int getRecordDuration() {
		return (int) (duration / 1000);
	}

	/**
	 * Locks on the class, like getInstance, and nulls the recorder after release, so later stop
	 * and release calls in cancelRecording, finishRecording or the error handler skip it.
	 */
	final void releaseRecorder() {
		synchronized (VoiceRecorder.class) {
			if (instance != null && instance.recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * Clearing the static instance lets the next getInstance build a new recorder with the new
	 * context and listener.
	 */
	public void destroy() {
		releaseRecorder();
		if (instance != null) {
			if (instance.popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				popupWindow = null;
			}
			instance = null;
		}
	}
}
