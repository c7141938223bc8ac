/*
 * Handles the query button. If both date labels still equal the activity's startDateText and
 * endDateText, it opens the record view directly. Otherwise it shows a progress dialog and
 * requests fresh card data.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.view.View;

class QueryClickListener implements android.view.View.OnClickListener {
    final CampusCardNewActivity activity;

    QueryClickListener(CampusCardNewActivity campuscardnewactivity) {
        activity = campuscardnewactivity;
    }

    public void onClick(View view) {
        if (activity.startDateView.getText().toString().equals(activity.startDateText) && activity.endDateView.getText().toString().equals(activity.endDateText)) {
            activity.openRecord();
        } else {
            activity.showProgressDialog("正在获取消费记录...", false, true);
            activity.requestCardData();
        }
    }
}
