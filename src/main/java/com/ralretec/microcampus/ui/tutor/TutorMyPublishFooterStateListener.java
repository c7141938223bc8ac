/*
 * Updates the custom load-more footer while the pull-to-refresh list is pulled from its end. The
 * footer text follows the pull state. During a refresh the progress indicator shows, the footer
 * stops taking clicks and the library's own footer loading view is hidden. Pulls from the start
 * are ignored.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TutorMyPublishFooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
	final TutorMyPublishActivity activity;
	
	TutorMyPublishFooterStateListener(TutorMyPublishActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
			switch (state) {
			// RESET and PULL_TO_REFRESH show the same pull-up prompt.
			case RESET:
				activity.loadMoreText.setText("上拉查看更多数据");
				break;
			case PULL_TO_REFRESH:
				activity.loadMoreText.setText("上拉查看更多数据");
				break;
			case RELEASE_TO_REFRESH:
				activity.loadMoreText.setText("释放查看更多数据");
				break;
			case REFRESHING:
				activity.loadMoreProgress.setVisibility(View.VISIBLE);
				// With clicks disabled, a tap on the footer cannot start a second load while this
				// refresh runs.
				activity.loadMoreView.setClickable(false);
				activity.loadMoreText.setText("正在加载...");
				activity.listView.setFooterLoadingViewVisible(false);
				break;
			default:
				break;
			}
		}
	}
}
