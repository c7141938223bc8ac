package com.ralretec.microcampus.ui.coursetable;

import android.os.Message;

/**
 * Reads the table passed under "COURSEDATA" off the UI thread and tells the handler to show it.
 */
class CourseDataLoader implements Runnable {
	final CourseSettingActivity activity;

	CourseDataLoader(CourseSettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.term = ((CourseTableInfo) activity.getIntent().getSerializableExtra("COURSEDATA"));
		Message message = new Message();
		// 1 is the code CourseSettingHandler shows the term on.
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
