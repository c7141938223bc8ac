/*
 * Keeps the mall footer label in step with pull gestures from the end of the list. Pulls from the
 * start are ignored, and states not listed leave the label unchanged.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MallFooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final IntegralMallActivity activity;

    MallFooterStateListener(IntegralMallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        if(direction == PullToRefreshBase.Mode.PULL_FROM_END){
            switch(state){
                // RESET and PULL_TO_REFRESH share the pull-up prompt, so a pull released without
                // refreshing shows the prompt again.
                case RESET:
                    activity.loadMoreText.setText("上拉查看更多数据");
                    break;
                case PULL_TO_REFRESH:
                    activity.loadMoreText.setText("上拉查看更多数据");
                    break;
                case RELEASE_TO_REFRESH:
                    activity.loadMoreText.setText("释放查看更多数据");
                    break;
                // The library's own footer loading view is hidden here, which leaves the
                // activity's footer label as the only loading indicator during the load.
                case REFRESHING:
                    activity.loadMoreText.setText("正在加载...");
                    activity.listView.setFooterLoadingViewVisible(false);
                    break;
            }
        }
    }
}
