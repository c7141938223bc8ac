/*
 * Clears stored messages: it empties every MessageRecordDbHelper table and the recent-message
 * store, broadcasts the message-list update action, then asks SystemSettingActivity to report the
 * cache state.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;

import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;

class ClearDataRunnable implements Runnable {

	final ClearDataCallback callback;
	
	ClearDataRunnable(ClearDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		MessageRecordDbHelper.getInstance().clearAllTables();
		
		RecentMessageDao.getInstance(callback.activity.getApplicationContext()).clearAll();
		// Receivers must filter on exactly this action string to learn that the recent-message
		// list is now empty.
		Intent messageListUpdate = new Intent();
		messageListUpdate.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
		callback.activity.sendBroadcast(messageListUpdate);
		
		callback.activity.notifyCacheState();
	}
}
