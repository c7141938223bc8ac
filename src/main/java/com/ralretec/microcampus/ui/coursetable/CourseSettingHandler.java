/*
 * Forwards work to CourseSettingActivity on the thread that created the handler; message code 1
 * calls setInitData, and any other code is ignored.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.os.Handler;
import android.os.Message;

class CourseSettingHandler extends Handler {
	final CourseSettingActivity activity;

	CourseSettingHandler(CourseSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Message 1 is sent by CourseDataLoader once term is loaded.
	 */
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.setInitData();
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
