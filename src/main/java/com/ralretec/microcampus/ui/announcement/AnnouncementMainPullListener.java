/*
 * Receives pull events for a ListView-based pull-to-refresh view and looks at the State only when
 * the direction is PULL_FROM_END; each state case ends in break.
 */
package com.ralretec.microcampus.ui.announcement;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

/**
 * Reacts only to pulls from the end. Pulls from the start go through AnnouncementMainRefreshListener.
 */
class AnnouncementMainPullListener implements OnPullEventListener<ListView> {

	final AnnounceMentMainNewActivity activity;

	AnnouncementMainPullListener(AnnounceMentMainNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		// Mode is an enum, so == matches the constant exactly, and every other direction skips the
		// switch.
		if (direction == com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END) {
			// 上拉加载
			switch (state) {
			case RESET:
				// 正常状态
				break;
			case PULL_TO_REFRESH:
				// 下拉刷新状态
				break;
			case RELEASE_TO_REFRESH:
				// 释放刷新状态
				break;
			case REFRESHING:
				// 正在刷新状态
				break;
			// MANUAL_REFRESHING and OVERSCROLLING have no comment but end in break like the other
			// cases.
			case MANUAL_REFRESHING:
				break;
			case OVERSCROLLING:
				break;
			}
		}

	}
}
