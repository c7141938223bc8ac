package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.ui.homepage.more.Dismissible;

class FindInfoCenterDetailDismissListener implements Dismissible {
  final FindInfoCenterDetailActivity activity;

  FindInfoCenterDetailDismissListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity) {
    this.activity = paramFindInfoCenterDetailActivity;
  }

  public void dismiss()
  {
    // hideShadowLayout runs on every dismissal, however the dismissal was triggered.
    this.activity.hideShadowLayout();
  }
}
