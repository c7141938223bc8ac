/*
 * Sends image-loader callbacks for the single-image slot of the detail screen to
 * activity.singleImage, ignoring the view the loader passes in.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.graphics.Bitmap;
import android.view.View;

import com.ralretec.zhangshangxiyou.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class FindInfoCenterDetailImageListener implements ImageLoadingListener {
  final FindInfoCenterDetailActivity activity;

  FindInfoCenterDetailImageListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity) {
    this.activity = paramFindInfoCenterDetailActivity;
  }

  @Override
  public void onLoadingCancelled(String paramString, View paramView)
  {
    // Cancelled, failed and started loads all show pic_default, so the slot keeps a placeholder
    // until a bitmap arrives.
    this.activity.singleImage.setImageResource(R.drawable.pic_default);
  }

  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    // Only a completed load puts the real bitmap in place, and it writes to singleImage rather
    // than to paramView.
    this.activity.singleImage.setImageBitmap(paramBitmap);
  }

  @Override
  public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason)
  {
    this.activity.singleImage.setImageResource(R.drawable.pic_default);
  }

  @Override
  public void onLoadingStarted(String paramString, View paramView)
  {
    this.activity.singleImage.setImageResource(R.drawable.pic_default);
  }
}
