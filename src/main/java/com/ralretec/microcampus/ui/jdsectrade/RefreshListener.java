package com.ralretec.microcampus.ui.jdsectrade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh sends action "1" with the first trade's code, or with no code before any data
 * exists.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final SecTradeActivity activity;

	RefreshListener(SecTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.adapter == null) {
			activity.loadTrades("1", "");
		} else {
			// Expects the list to be non-empty once the adapter exists.
			activity.loadMode = 2;
			activity.loadTrades("1", activity.adapter.getList().get(0).getTradeCode());
		}

	}

}
