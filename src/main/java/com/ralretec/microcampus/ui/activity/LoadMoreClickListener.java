/*
 * Footer tap handler: sets the label to the loading text first, then asks ActivityNewActivity to
 * fetch more items through getMoreInfos.
 */
package com.ralretec.microcampus.ui.activity;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final ActivityNewActivity activity;

    LoadMoreClickListener(ActivityNewActivity fa) {
        activity = fa;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreText.setText("正在加载...");
        activity.getMoreInfos();
    }
}
