/*
 * Pull-to-refresh handler for the trade list.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final SecTradeActivity activity;

	RefreshListener(SecTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no loaded trades it reloads from scratch with an empty code and leaves loadMode as
		// it was; otherwise it asks relative to the first shown trade and prepends the result.
		if (activity.adapter == null || activity.adapter.getList().isEmpty()) {
			activity.loadTrades("1", "");
		} else {
			// The list is non-empty here.
			activity.loadMode = 2;
			activity.loadTrades("1", activity.adapter.getList().get(0).getTradeCode());
		}

	}

}
