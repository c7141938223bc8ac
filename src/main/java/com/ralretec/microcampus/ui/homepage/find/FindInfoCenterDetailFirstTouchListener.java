/*
 * Touch hook that calls toggleCommentInput(1) on the detail activity for every touch event it
 * receives.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.MotionEvent;
import android.view.View;

class FindInfoCenterDetailFirstTouchListener implements View.OnTouchListener {
  final FindInfoCenterDetailActivity activity;

  FindInfoCenterDetailFirstTouchListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity) {
    this.activity = paramFindInfoCenterDetailActivity;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.activity.toggleCommentInput(1);
    // Returning false leaves the event unconsumed, so the view's own scrolling and clicks still
    // run.
    return false;
  }
}
