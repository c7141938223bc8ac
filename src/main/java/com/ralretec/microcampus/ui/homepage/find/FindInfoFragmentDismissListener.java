/*
 * Dismiss hook that hides the shadow on the hosting activity. The fragment must be attached to a
 * MainTabActivity, or the cast fails.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.more.Dismissible;

class FindInfoFragmentDismissListener implements Dismissible {
  final FindInfoFragment fragment;

  FindInfoFragmentDismissListener(FindInfoFragment paramFindInfoFragment) {
    this.fragment = paramFindInfoFragment;
  }

  public void dismiss()
  {
    ((MainTabActivity)this.fragment.getActivity()).hideShadow();
  }
}
