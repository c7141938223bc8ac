/*
 * Keeps the footer text of AnnouncMentDetailListActivity in step with a pull from the end of the
 * list, so the footer row acts as the load-more prompt.
 */
package com.ralretec.microcampus.ui.announcement;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AnnouncementPullListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final AnnouncMentDetailListActivity activity;
	
	AnnouncementPullListener(AnnouncMentDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Pulls from the start are ignored; the states set texts meaning "pull up to see more",
		// "release to see more" and "loading".
		if(direction == PullToRefreshBase.Mode.PULL_FROM_END) {
		    switch (state) {
		    case RESET:
		    	activity.footerText.setText("上拉查看更多数据");
		    	break;
		    case PULL_TO_REFRESH:
		    	activity.footerText.setText("上拉查看更多数据");
		    	break;
		    case RELEASE_TO_REFRESH:
		    	activity.footerText.setText("释放查看更多数据");
		    	break;
		    case REFRESHING:
		        activity.footerText.setText("正在加载...");
		        // Hides the library's own end loading view during loading, leaving only the footer
		        // row's text visible.
		        activity.listView.setFooterLoadingViewVisible(false);
		        break;
		    default:
		    	break;
		    }
		}
	}

}
