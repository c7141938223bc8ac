/*
 * Routes a finished pull on the mall list by its direction. A pull from the start reloads from
 * createAt 0, which replaces the list. A pull from the end disables the footer click, shows its
 * spinner and loads the page after the last item's createAt.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MallRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final IntegralMallActivity activity;

    MallRefreshListener(IntegralMallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.loadIntegralList(0, true);
        } else if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            activity.footerView.setClickable(false);
            activity.loadMoreProgress.setVisibility(View.VISIBLE);
            activity.loadIntegralList(activity.adapter.getDatas().get(activity.adapter.getCount() - 1).getCreateAt(), true);
        }
    }
}
