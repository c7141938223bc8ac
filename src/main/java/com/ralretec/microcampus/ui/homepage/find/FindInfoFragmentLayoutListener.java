/*
 * On a share result it inflates a find_info_fragment layout and shows the share popup against its
 * main_layout with that result. It then passes the result to the hosting activity, which must
 * implement ShareResultListener.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.LayoutInflater;
import android.view.View;

import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.zhangshangxiyou.R;

class FindInfoFragmentLayoutListener implements ShareResultListener {
  final FindInfoFragment fragment;
  private final SharePopup binder;

  FindInfoFragmentLayoutListener(FindInfoFragment paramFindInfoFragment, SharePopup paramSharePopup) {
    this.fragment = paramFindInfoFragment;
    this.binder = paramSharePopup;
  }

  public void onResult(CachedInfo info)
  {
    // Inflating with a null root leaves this view without a parent, and it is used only to supply
    // the popup's anchor.
    View localView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.find_info_fragment, null);
    this.binder.show(localView.findViewById(R.id.main_layout), info);
    ((ShareResultListener)this.fragment.getActivity()).onResult(info);
  }
}
