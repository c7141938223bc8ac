/*
 * Handles a click on the my-exchange footer. It shows the loading label, then requests the page
 * after the last loaded item, keyed by its exchangeAt.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.view.View;

class LoadMoreMyExchangeClickListener implements View.OnClickListener{
    final IntegralMyExchangeActivity activity;

    LoadMoreMyExchangeClickListener(IntegralMyExchangeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.footerText.setText("正在加载...");
        // With an empty list the index is -1 and get throws.
        activity.getIntegralDetail(activity.adapter.getDatas().get(activity.adapter.getDatas().size() - 1).getExchangeAt(), true);
    }
}
