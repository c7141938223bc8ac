/*
 * Keeps the load-more footer text of IntegralDetailActivity in step with the pull-to-refresh
 * state, for pulls from the list end only.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// 加载更多时footerView状态改变监听
class FooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView>{


	final IntegralDetailActivity activity;

	FooterStateListener(IntegralDetailActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Pulls from the start are ignored, so the footer text tracks only load-more gestures.
		if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {  
            switch (state) {  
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
					// During a refresh the list's own footer loading view is switched off, leaving
					// the custom footer text to show the state.
					activity.integralListView.setFooterLoadingViewVisible(false);
					break;
				default:
					break;
			}
        }  
	}
}
