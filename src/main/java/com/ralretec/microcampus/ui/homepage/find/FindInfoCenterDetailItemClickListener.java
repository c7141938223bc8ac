/*
 * Item click handler for the post's image grid or list. It calls toggleCommentInput(1), then opens
 * the images at the tapped position.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class FindInfoCenterDetailItemClickListener implements AdapterView.OnItemClickListener {
  final FindInfoCenterDetailActivity activity;
  private final List images;

  FindInfoCenterDetailItemClickListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity, List paramList) {
    this.activity = paramFindInfoCenterDetailActivity;
    this.images = paramList;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.toggleCommentInput(1);
    // paramInt is the adapter position. Tapping the third item opens the viewer at index 2, so
    // adapter rows must line up with the images list.
    this.activity.showWebImages(this.images, paramInt);
  }
}
