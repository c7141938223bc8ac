/*
 * Drives paged loading of the campus list. When the last row comes into view, the previous page
 * has finished (loaded) and more pages exist (hasMore), it shows the footer progress bar and
 * requests the next page.
 */
package com.ralretec.microcampus.ui.account;

import android.view.View;
import android.widget.AbsListView;

class CampusListScrollListener implements AbsListView.OnScrollListener{
	private boolean loadingMore;
	final RegisterChooseCampusActivity activity;
	CampusListScrollListener(RegisterChooseCampusActivity activity){
		this.activity = activity;
		loadingMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (loadingMore
				&& scrollState == SCROLL_STATE_IDLE) {
			loadingMore = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first 12 plus visible 8 equals total 20, which means the final row is on
		// screen. The total > 0 check stops an empty list from matching 0 + 0 == 0.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {// 当滑动到下拉到底的时候
			if (activity.loaded && activity.hasMore) {
				activity.nextProgressBar.setVisibility(View.VISIBLE);
				activity.searchCampus();
				// loaded is cleared so that further scroll callbacks while the request is in
				// flight start no duplicate search. The page loads again only after something sets
				// loaded back to true.
				activity.loaded = false;
			}
			loadingMore = true;
		} else {

			loadingMore = false;
		}
	}

}
