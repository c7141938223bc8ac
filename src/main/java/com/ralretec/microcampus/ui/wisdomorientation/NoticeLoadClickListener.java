/*
 * Starts loading the next page of notices when the load-more footer is clicked. It shows the
 * loading text and progress, then requests the notices after the larger id of the two end notices.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;

class NoticeLoadClickListener implements View.OnClickListener {

	final WisdomOrientationActivity activity;

	NoticeLoadClickListener(WisdomOrientationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreText.setText("正在加载...");
		activity.loadMoreProgress.setVisibility(View.VISIBLE);

		long noticeId = 0;
		// Compares the notice at the last counted index with the first. For ids [10, 9, 8] it
		// sends 10, for [3, 4, 5] it sends 5. At least one notice is required, or get throws.
		if (activity.noticeAdapter.getDatas().get(activity.noticeAdapter.getCount() - 1).getId() > activity.noticeAdapter.getDatas().get(0).getId()) {
			noticeId = activity.noticeAdapter.getDatas().get(activity.noticeAdapter.getCount() - 1).getId();
		} else {
			noticeId = activity.noticeAdapter.getDatas().get(0).getId();
		}
		activity.getNoticeSession(noticeId, true);
	}
}
