/*
 * Opens the end-date picker (dialog id 1) after setting pendingCount to 2, so
 * CampusCardDateSetListener writes the end fields.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.view.View;

class EndDateClickListener implements android.view.View.OnClickListener {
    final CampusCardNewActivity activity;

    EndDateClickListener(CampusCardNewActivity campuscardnewactivity) {
        activity = campuscardnewactivity;
    }

    public void onClick(View view) {
        activity.pendingCount = 2;
        activity.showDialog(1);
    }
}
