/*
 * Touch hook that calls toggleCommentInput(1) on the detail activity for every touch event it
 * receives.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.MotionEvent;
import android.view.View;

class FindInfoCenterDetailSecondTouchListener implements View.OnTouchListener {
  final FindInfoCenterDetailActivity activity;

  FindInfoCenterDetailSecondTouchListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity) {
    this.activity = paramFindInfoCenterDetailActivity;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.activity.toggleCommentInput(1);
    // Returning false keeps the touch available to the view's own handling.
    return false;
  }
}
