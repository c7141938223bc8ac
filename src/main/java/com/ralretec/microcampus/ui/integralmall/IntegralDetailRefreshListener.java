/*
 * Routes pull-to-refresh gestures on the point record list. A pull from the start reloads with
 * createAt 0, and a pull from the end loads more, keyed on the last row's createAt.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IntegralDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>  {

	final IntegralDetailActivity activity;

	IntegralDetailRefreshListener(IntegralDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(activity.integralListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
			activity.getIntegralDetail(0L,true);
		}else if(activity.integralListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
			// The footer is made unclickable so that a tap cannot start a second load while this
			// one runs; this branch needs at least one loaded row.
			activity.footerView.setClickable(false);
			activity.loadMoreProgress.setVisibility(View.VISIBLE);
			activity.getIntegralDetail(activity.adapter.getDatas().get(activity.adapter.getCount()-1).getCreateAt(),true);
		}

	}
	
}
