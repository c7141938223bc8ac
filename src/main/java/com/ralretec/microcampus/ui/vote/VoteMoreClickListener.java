/*
 * On click, sets the activity's loadMoreText to a loading label and calls getMoreInfos to fetch
 * further entries.
 */
package com.ralretec.microcampus.ui.vote;

import android.view.View;

class VoteMoreClickListener implements View.OnClickListener {

	final VoteActivity activity;

	VoteMoreClickListener(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreText.setText("正在加载...");
		activity.getMoreInfos();
	}

}
