/*
 * Handles taps on the load-more footer by requesting records keyed on the createAt of the last
 * loaded row.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.view.View;

/**
 * 加载更多按钮
 */
class IntegralDetailLoadMoreListener implements View.OnClickListener {


	final IntegralDetailActivity activity;

	IntegralDetailLoadMoreListener(IntegralDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreText.setText("正在加载...");
		activity.loadMoreProgress.setVisibility(View.VISIBLE);
		// Needs at least one loaded row; with an empty adapter, get(-1) throws.
		activity.getIntegralDetail(
				activity.adapter.getDatas().get(activity.adapter.getCount()-1).getCreateAt(),true);

	}
}
