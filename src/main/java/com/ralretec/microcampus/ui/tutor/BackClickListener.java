/*
 * Handles the back button on the publish detail screen. If the publish info's status now differs
 * from the activity's status field, it returns the item position as a result, then finishes either
 * way.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TutorMyPublishDetailActivity activity;

    BackClickListener(TutorMyPublishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!String.valueOf(activity.publishInfo.getStatus()).equals(String.valueOf(activity.status))) {
            Intent intent = new Intent();
            intent.putExtra("position", activity.position);
            activity.setResult(TutorMyPublishActivity.pageStart, intent);
        }
        activity.finish();
    }
}
