/*
 * Routes pull-to-refresh on the label info list by direction. A pull from the start reloads from
 * the beginning with requestLabelData(0, 0); a pull from the end fetches the next page.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class LabelInfoRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final LabelInfoActivity activity;
	private final PullToRefreshListView listView;

	LabelInfoRefreshListener(LabelInfoActivity activity, PullToRefreshListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reads the list's current mode instead of the refreshView argument. Any mode other than
		// the two ends does nothing.
		if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.requestLabelData(0, 0);
		} else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			activity.getMoreInfos();
		}
	}
}
