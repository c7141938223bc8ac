/*
 * Handles the two buttons of the activity's menu popup. The left one opens report-loss and the
 * right one opens password change, and each then dismisses menuPopup; clicks on any other view are
 * ignored.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.view.View;

import com.ralretec.zhangshangxiyou.R;

class PopupButtonListener implements android.view.View.OnClickListener {
    final CampusCardNewActivity activity;

    PopupButtonListener(CampusCardNewActivity campuscardnewactivity) {
        activity = campuscardnewactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.liner_left: {
                activity.openReportLoss();
                activity.menuPopup.dismiss();
                break;
            }

            case R.id.liner_right: {
                activity.openModifyPassword();
                activity.menuPopup.dismiss();
                break;
            }

            default:
                break;
        }
    }
}
