/*
 * Private-message button handler on the tutor detail screen. It disables the button to block
 * repeat taps, then either requests a user token first or opens the chat directly.
 */
package com.ralretec.microcampus.ui.tutor;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.storage.UserPreferences;

/**
* 私信
*
*/
class DetailContactClickListener implements View.OnClickListener {
    final FindTutorDetailActivity activity;

    DetailContactClickListener(FindTutorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The contact callbacks make the button clickable again when their request finishes.
        FindTutorDetailActivity.chatButton.setClickable(false);
        // A token is requested only when none is stored and the has-tutor flag is "1". In every
        // other case the chat opens at once.
        if (TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken()) && UserPreferences.getInstance().getHasTutor().equals("1")) {
            FindTutorDetailActivity.getUserToen(activity);
        } else {
            FindTutorDetailActivity.startChat(activity);
        }
    }
}
