package com.ralretec.microcampus.ui.announcement;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/**
 * Only a pull from the start calls requestAnnouncementList on the activity. Pulls from the end do nothing
 * here.
 */
class AnnouncementMainRefreshListener implements OnRefreshListener<ListView> {

	final AnnounceMentMainNewActivity activity;

	AnnouncementMainRefreshListener(AnnounceMentMainNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.listView.getCurrentMode() == Mode.PULL_FROM_START) {
			// 下拉加载
			activity.requestAnnouncementList();
		}
	}

}
