/*
 * Turns message codes into chat list updates: codes 1 and 2 refresh the message adapter, 3
 * re-anchors the history list after older records load, and -3 schedules a scroll to the bottom.
 */
package com.ralretec.microcampus.ui.tutor;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {

	final ChatActivity chatActivity;

	ChatHandler(ChatActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			chatActivity.messageAdapter.notifyDataSetChanged();
			break;
		case 2:
			chatActivity.messageAdapter.notifyDataSetChanged();
			break;
		case 3: {
			// 加载历史记录后定位列表
			int position = (Integer) msg.obj;
			// msg.obj must be an Integer, and the row count is read before any refresh so it
			// reflects the list as it was.
			int oldsize = chatActivity.historyListView.getCount();
			if (position > 0) {
				chatActivity.messageAdapter.notifyDataSetChanged();
				chatActivity.historyListView.setSelectionFromTop(position, chatActivity.pullDownView.getTopViewHeight());
			} else {
				chatActivity.historyListView.setSelectionFromTop(0, chatActivity.pullDownView.getTopViewHeight());
			}
			// scrollToEnd is true when the list was empty or no anchor row was given; for example,
			// position 20 with 15 old rows sets it false.
			if (oldsize <= 0 || position <= 0) {
				chatActivity.scrollToEnd = true;
			} else {
				chatActivity.scrollToEnd = false;
			}
			break;
		}
		case -3:
			// 延时滚动到底部
			chatActivity.historyListView.postDelayed(new ScrollToBottomTask(this), 100);
			break;
		default:
			break;
		}
	}
}
