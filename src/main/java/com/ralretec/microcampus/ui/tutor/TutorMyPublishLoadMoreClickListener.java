/*
 * Starts loading the next page when the footer is clicked. It shows the loading state and passes
 * the createAt of the last tutor in the adapter as the cursor.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

class TutorMyPublishLoadMoreClickListener implements View.OnClickListener {
	final TutorMyPublishActivity activity;
	
	TutorMyPublishLoadMoreClickListener(TutorMyPublishActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreText.setText("正在加载...");
		activity.loadMoreView.setClickable(false);
		activity.loadMoreProgress.setVisibility(View.VISIBLE);

		// The adapter data must hold at least one tutor; with an empty list, get(-1) throws.
		long cursor = activity.adapter.getData().get(activity.adapter.getData().size() - 1).getCreateAt();
		activity.loadData(cursor, true);
	}
}
