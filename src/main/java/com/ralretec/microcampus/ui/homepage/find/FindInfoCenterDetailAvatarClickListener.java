/*
 * Opens the author's personal home page when the avatar on the post detail screen is tapped,
 * unless the post is anonymous.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class FindInfoCenterDetailAvatarClickListener implements View.OnClickListener {
  final FindInfoCenterDetailActivity activity;

  FindInfoCenterDetailAvatarClickListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity) {
    this.activity = paramFindInfoCenterDetailActivity;
  }

  public void onClick(View paramView)
  {
    // A tap on an anonymous post does nothing, so its user is never passed to startPersonalHome.
    if (!this.activity.findInfo.isAnonymous()) {
      FindUser localFindUser = this.activity.findInfo.getUser();
      this.activity.startPersonalHome(localFindUser);
    }
  }
}
