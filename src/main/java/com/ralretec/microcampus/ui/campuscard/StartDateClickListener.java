/*
 * Opens the start-date picker (dialog id 0) after setting pendingCount to 1, so
 * CampusCardDateSetListener writes the start fields.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.view.View;

class StartDateClickListener implements android.view.View.OnClickListener {
    final CampusCardNewActivity activity;

    StartDateClickListener(CampusCardNewActivity campuscardnewactivity) {
        activity = campuscardnewactivity;
    }

    public void onClick(View view) {
        activity.pendingCount = 1;
        activity.showDialog(0);
    }
}
