/*
 * Answers a tap on the school field only with an informational prompt saying the school cannot be
 * changed. No editor opens and no profile data is touched.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

/**
 * 点击学校监听器
 *
 */
class SchoolClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    SchoolClickListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    public void onClick(View v) {
        final PromptDialog dialog = new PromptDialog(
                activity,
                activity.getString(R.string.title_tip),
                "您不能更改学校哦.", "",
                activity.getString(R.string.yes));
        // Each tap builds a new dialog, and SchoolDialogListener closes it whichever button is
        // pressed.
        dialog.setMyDialogInterface(new SchoolDialogListener(this, dialog));
        dialog.show();
    }
}
