/*
 * Footer click that sets the loading text and asks the fragment for more items.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

class FindInfoFragmentLoadMoreListener implements View.OnClickListener {
  final FindInfoFragment fragment;

  FindInfoFragmentLoadMoreListener(FindInfoFragment paramFindInfoFragment) {
    this.fragment = paramFindInfoFragment;
  }

  public void onClick(View paramView)
  {
    // The text is set first, so the footer reads as loading before getMoreInfos runs.
    this.fragment.loadMoreText.setText("正在加载...");
    this.fragment.getMoreInfos();
  }
}
