/*
 * Click handler for a detail-screen image. It calls toggleCommentInput(1), then opens the given
 * image list in the web image viewer.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import java.util.List;

class FindInfoCenterDetailImageClickListener implements View.OnClickListener {
  final FindInfoCenterDetailActivity activity;
  private final List images;

  FindInfoCenterDetailImageClickListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity, List paramList) {
    this.activity = paramFindInfoCenterDetailActivity;
    this.images = paramList;
  }

  public void onClick(View paramView)
  {
    this.activity.toggleCommentInput(1);
    // Index 0 always opens the viewer at the first image of the list.
    this.activity.showWebImages(this.images, 0);
  }
}
