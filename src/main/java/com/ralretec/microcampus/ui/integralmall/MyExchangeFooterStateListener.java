/*
 * Keeps the my-exchange footer label in step with pull gestures from the end of the list. Pulls
 * from the start are ignored, and states not listed leave the label unchanged.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyExchangeFooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final IntegralMyExchangeActivity activity;

    MyExchangeFooterStateListener(IntegralMyExchangeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        if(direction == PullToRefreshBase.Mode.PULL_FROM_END){
            switch(state){
                // RESET and PULL_TO_REFRESH share the pull-up prompt, so an abandoned pull shows
                // the prompt again.
                case RESET:
                    activity.footerText.setText("上拉查看更多数据");
                    break;
                case PULL_TO_REFRESH:
                    activity.footerText.setText("上拉查看更多数据");
                    break;
                case RELEASE_TO_REFRESH:
                    activity.footerText.setText("释放查看更多数据");
                    break;
                // The library's footer loading view is hidden here, so only the activity's footer
                // label shows that a load is running.
                case REFRESHING:
                    activity.footerText.setText("正在加载...");
                    activity.listView.setFooterLoadingViewVisible(false);
                    break;
            }
        }
    }
}
