/*
 * Builds the long-press context menu on the detail screen, with a single copy-message entry.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.ContextMenu;
import android.view.View;

class FindInfoCenterDetailContextMenuListener implements View.OnCreateContextMenuListener {
  final FindInfoCenterDetailActivity activity;

  FindInfoCenterDetailContextMenuListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity) {
    this.activity = paramFindInfoCenterDetailActivity;
  }

  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    // Group, item id and order are all 0, so the selected MenuItem reports id 0 for this entry.
    paramContextMenu.add(0, 0, 0, "复制消息");
  }
}
