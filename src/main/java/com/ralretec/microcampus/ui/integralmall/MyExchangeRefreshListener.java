/*
 * Routes a finished pull on the my-exchange list by its direction. A pull from the start reloads
 * from 0, which replaces the list. A pull from the end disables the footer click, shows its
 * progress bar and loads the page after the last item's exchangeAt.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyExchangeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final IntegralMyExchangeActivity activity;

    MyExchangeRefreshListener(IntegralMyExchangeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.getIntegralDetail(0, true);
        } else if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            activity.footerView.setClickable(false);
            activity.footerProgressBar.setVisibility(View.VISIBLE);
            activity.getIntegralDetail(activity.adapter.getDatas().get(activity.adapter.getDatas().size() - 1).getExchangeAt(), true);
        }
    }
}
