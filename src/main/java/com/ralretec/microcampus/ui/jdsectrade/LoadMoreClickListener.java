/*
 * Footer click handler that fetches the page of trades following the last one shown and appends it
 * to the list.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final SecTradeActivity activity;

	LoadMoreClickListener(SecTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// nothing to page from before the first successful load
		if ((activity.adapter == null) || (activity.adapter.getList() == null) || (activity.adapter.getList().size() == 0)) {
			return;
		}

		// Mode 1 makes loadTrades skip the dialog and makes setViewShow append; the request
		// carries action "2" and the last trade's code.
		activity.loadMode = 1;
		activity.loadTrades("2", activity.adapter.getList().get(activity.adapter.getList().size() - 1).getTradeCode());
		// SecTradeCallback hides this spinner again, either on success in mode 1 or on any
		// failure.
		if ((activity.adapter != null) && (activity.adapter.getList() != null) && (activity.adapter.getList().size() != 0)) {
			activity.footerProgress.setVisibility(View.VISIBLE);
		}
	}

}
