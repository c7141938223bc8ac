/*
 * Routes pull-to-refresh gestures on the vote list to the activity. Pulling from the start sets
 * loadOlder and reloads from the first loaded article's id, or from 0 while no adapter exists yet.
 * Pulling from the end asks for more items.
 */
package com.ralretec.microcampus.ui.vote;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VoteRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final VoteActivity activity;

    VoteRefreshListener(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            //下拉刷新
            activity.loadOlder = true;
            if (activity.adapter != null)
                activity.loadData(activity.adapter.getData().get(0).getArticleId());
            else {
                activity.loadData(0L);
            }
        } else if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            //上拉加载更多
            activity.getMoreInfos();
        }
    }

}
