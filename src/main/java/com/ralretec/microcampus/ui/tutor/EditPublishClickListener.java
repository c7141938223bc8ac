/*
 * Opens the publishing screen with the current publish info serialized to JSON under the "data"
 * extra, then finishes this detail screen.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.view.View;

class EditPublishClickListener implements View.OnClickListener {
    final TutorMyPublishDetailActivity activity;

    EditPublishClickListener(TutorMyPublishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublicTutorActivity.class);
        intent.putExtra("data", com.alibaba.fastjson.JSON.toJSONString(activity.publishInfo));
        activity.startActivity(intent);
        activity.finish();
    }
}
