/*
 * Handles a click on the mall list footer. It shows the loading label and spinner, then asks the
 * activity for the page that follows the last loaded item, keyed by that item's createAt.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.view.View;

class LoadMoreMallClickListener implements View.OnClickListener{
    final IntegralMallActivity activity;

    LoadMoreMallClickListener(IntegralMallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreText.setText("正在加载...");
        activity.loadMoreProgress.setVisibility(View.VISIBLE);
        // Needs at least one loaded item: with a count of 0 the index is -1 and get throws.
        activity.loadIntegralList(activity.adapter.getDatas().get(activity.adapter.getCount() - 1).getCreateAt(), true);
    }
}
