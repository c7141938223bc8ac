/*
 * Keeps the label info list's footer text in step with the pull-to-refresh state. It acts only on
 * pulls from the end of the list and ignores pulls from the start.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class LabelInfoFooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
	final LabelInfoActivity activity;
	private final PullToRefreshListView listView;

	LabelInfoFooterStateListener(LabelInfoActivity activity, PullToRefreshListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshBase, PullToRefreshBase.State state,
			PullToRefreshBase.Mode mode) {
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			switch (state) {
			// RESET and PULL_TO_REFRESH show the same pull-up prompt, so the text returns to the
			// prompt after a pull ends.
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
				activity.loadMoreText.setText("正在加载...");
				// While refreshing, the library's own footer loading view is hidden, so only the
				// activity's loadMoreText shows progress.
				listView.setFooterLoadingViewVisible(false);
				break;
			default:
				break;
			}
		}
	}
}
