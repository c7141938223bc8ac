/*
 * Drives the activity's list UI during an audio scan: what 0 opens a progress dialog, and what 1
 * closes it and shows the loaded audioItems. Any other code returns false, so the Handler falls
 * back to its own handleMessage.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.util.ToastUtils;

class AudioMessageHandler implements Handler.Callback {
	private final AudioChooseActivity activity;

	AudioMessageHandler(AudioChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showProgressDialog("正在搜索歌曲", false, true);
			break;
		case 1:
			activity.dismissProgressDialog();
			if (activity.audioItems == null || activity.audioItems.size() == 0) {
				ToastUtils.getInstance().showMessage(activity, "暂无可选歌曲");
				break;
			}
			// The adapter is created and attached on the first result; later results only swap its
			// data.
			if (activity.adapter == null) {
				activity.adapter = activity.new AudioListAdapter(activity,
						activity.audioItems);
				activity.audioList.setAdapter(activity.adapter);
			} else {
				activity.adapter.setData(activity.audioItems);
			}
			break;
		default:
			return false;
		}
		return true;
	}
}
