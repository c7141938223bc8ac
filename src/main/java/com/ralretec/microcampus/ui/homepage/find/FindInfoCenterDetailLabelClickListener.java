/*
 * Opens LabelInfoActivity for the post's first label, passing that label's name as "title" and its
 * id as "labelId".
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

import java.util.List;

class FindInfoCenterDetailLabelClickListener implements View.OnClickListener {
  final FindInfoCenterDetailActivity activity;
  private final List labels;

  FindInfoCenterDetailLabelClickListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity, List paramList) {
    this.activity = paramFindInfoCenterDetailActivity;
    this.labels = paramList;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, LabelInfoActivity.class);
    // Only labels.get(0) is read, so the list must hold at least one label when this listener is
    // clicked, or get(0) throws IndexOutOfBoundsException.
    localIntent.putExtra("title", ((FindLabel)this.labels.get(0)).getName());
    localIntent.putExtra("labelId", ((FindLabel)this.labels.get(0)).getLabelId());
    this.activity.startActivity(localIntent);
  }
}
