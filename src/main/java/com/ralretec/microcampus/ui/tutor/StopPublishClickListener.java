/*
 * Handles the stop-publish button. It shows a progress dialog before calling activity.stopPublish,
 * so the dialog is already up while the request runs.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

class StopPublishClickListener implements View.OnClickListener {
    final TutorMyPublishDetailActivity activity;

    StopPublishClickListener(TutorMyPublishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog("正在停止发布...", false, true);
        activity.stopPublish();
    }
}
