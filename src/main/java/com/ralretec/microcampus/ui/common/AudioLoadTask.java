/*
 * Queries the external MediaStore audio table for files whose display name ends in .mp3, .wav or
 * .wmv, and rebuilds the activity's audioItems list from the rows. It then sends what 1 to the
 * activity's callbackHandler, the code AudioMessageHandler handles as loading finished.
 */
package com.ralretec.microcampus.ui.common;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

class AudioLoadTask implements Runnable {

	final AudioChooseActivity activity;

	AudioLoadTask(AudioChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String selection = android.provider.MediaStore.Audio.Media.DISPLAY_NAME
				+ " like '%.mp3' or "
				+ android.provider.MediaStore.Audio.Media.DISPLAY_NAME
				+ " like '%.wav' or "
				+ android.provider.MediaStore.Audio.Media.DISPLAY_NAME
				+ " like '%.wmv'";
		String sortOrder = null;
		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, sortOrder);
		// A null cursor leaves audioItems untouched and sends no message; only a log line records
		// it.
		if (cursor != null) {
			// Clearing first makes a rescan replace the list instead of appending the same files
			// again.
			activity.audioItems.clear();
			while (cursor.moveToNext()) {
				AudioChooseActivity.AudioInfo audioInfo = activity.new AudioInfo();
				audioInfo.setData(cursor.getString(cursor
						.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA)));
				audioInfo
						.setTitle(cursor.getString(cursor
								.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME)));
				audioInfo
						.setArtist(cursor.getString(cursor
								.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST)));
				audioInfo
						.setDuration(cursor.getString(cursor
								.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION)));
				int size = cursor
						.getInt(cursor
								.getColumnIndex(android.provider.MediaStore.Audio.Media.SIZE));
				// Size is shown in megabytes, cut to four characters, not rounded. For example,
				// 5,000,000 bytes gives 4.7683716, which becomes "4.76M", and 3,670,016 bytes
				// gives 3.5, shown as "3.5M".
				float sizeM = size / 1024f / 1024f;
				String sizeStr = sizeM + "";
				sizeStr = sizeStr.substring(0, Math.min(4, sizeStr.length())) + "M";
				audioInfo.setSize(sizeStr);
				activity.audioItems.add(audioInfo);
			}
			cursor.close();
			activity.callbackHandler.sendEmptyMessage(1);
		} else {
			Log.i("AudioChooseActivity", "获取失败");
		}
	};
}
