/*
 * Listens to media scanner broadcasts for AudioChooseActivity. A scan start sends what 0 so
 * callbackHandler shows the progress dialog, and a scan finish posts the activity's scanRunnable
 * to its scanHandler.
 */
package com.ralretec.microcampus.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MediaScanReceiver extends BroadcastReceiver {

	final AudioChooseActivity activity;

	MediaScanReceiver(AudioChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(intent.getAction())) {
			Log.i("AudioChooseActivity", "开始扫描");
			activity.callbackHandler.sendEmptyMessage(0);
		}
		if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
			Log.i("AudioChooseActivity", "扫描完成");
			activity.scanHandler.post(activity.scanRunnable);
		}
	}

}
