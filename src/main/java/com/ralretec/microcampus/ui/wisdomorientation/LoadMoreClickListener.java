/*
 * Handles a tap on the load-more footer by showing the loading text and then asking
 * InviteInfoActivity for the next page.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final InviteInfoActivity activity;

    LoadMoreClickListener(InviteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreText.setText("正在加载...");
        activity.getMoreInfos();
    }

}
