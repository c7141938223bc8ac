/*
 * Tap handler for the tutor list's "more" footer. It shows the footer's progress indicator and
 * loading text, and does not start a query itself.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

/**
* 更多
*
*/
class LoadingClickListener implements View.OnClickListener {
    final FindTutorActivity activity;

    LoadingClickListener(FindTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreProgress.setVisibility(View.VISIBLE);
        activity.loadMoreText.setText("正在加载...");
    }
}
