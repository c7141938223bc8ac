/*
 * Routes a finished pull on the announcement list by its direction.
 */
package com.ralretec.microcampus.ui.announcement;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AnnouncementRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final AnnouncMentDetailListActivity activity;
	
	AnnouncementRefreshListener(AnnouncMentDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull from the start resets to page 1 and marks the result as a replacement. A pull
		// from the end takes the same path as a footer tap, through getMoreInfos, which requests
		// pageNo + 1.
		if(activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
            activity.isRefreshing = true;
            activity. pageNo = 1;
            activity.loadPage("4",  activity.pageNo);
        } else if(activity. listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
            activity.getMoreInfos();
        }
	}

}
