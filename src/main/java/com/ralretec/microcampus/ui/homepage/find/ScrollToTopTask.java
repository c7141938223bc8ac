/*
 * Delayed task posted by the detail load callback. When run, it reaches the detail activity
 * through that callback and calls toggleCommentInput(0).
 */
package com.ralretec.microcampus.ui.homepage.find;

class ScrollToTopTask implements Runnable {
  /**
   * The load callback whose activity field gives access to the detail screen.
   */
  final FindInfoCenterDetailLoadCallback paramFindInfoCenterDetailActivity;

  ScrollToTopTask(FindInfoCenterDetailLoadCallback paramFindInfoCenterDetailActivity) {
    this.paramFindInfoCenterDetailActivity = paramFindInfoCenterDetailActivity;
  }

  public void run() {
    this.paramFindInfoCenterDetailActivity.activity.toggleCommentInput(0);
  }
}
