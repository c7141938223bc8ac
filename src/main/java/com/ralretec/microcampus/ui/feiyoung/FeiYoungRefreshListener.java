/*
 * Runs a new list request each time the user pulls the list to refresh.
 */
package com.ralretec.microcampus.ui.feiyoung;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FeiYoungRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final FeiYoungActivity activity;

	FeiYoungRefreshListener(FeiYoungActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The reply's handler calls onRefreshComplete, which ends the pull state.
		activity.requestList();
	}
}
