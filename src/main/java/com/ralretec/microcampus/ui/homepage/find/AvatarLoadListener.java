package com.ralretec.microcampus.ui.homepage.find;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ralretec.zhangshangxiyou.R;

/**
 * 头像异步加载监听器
 */
class AvatarLoadListener implements ImageLoadingListener {
	final FindInfoListAdapter adapter;
	private final FindInfoListAdapter.FindInfoViewHolder holder;

	AvatarLoadListener(FindInfoListAdapter adapter, FindInfoListAdapter.FindInfoViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * 加载回调，显示默认头像
	 * @param uri 头像的URL
	 * @param view  参数
     */
	@Override
	public void onLoadingStarted(String uri, View view) {
		// Shows the default avatar, the same as on failure and on cancel.
		holder.avatarView.setImageResource(R.drawable.avatar_find_default);
	}

	/**
	 * 出错时调用函数
	 * @param uri 头像URL
	 * @param view  参数
	 * @param failReason 原因
     */
	@Override
	public void onLoadingFailed(String uri, View view, FailReason failReason) {
		holder.avatarView.setImageResource(R.drawable.avatar_find_default);
	}

	/**
	 * 成功时回调函数
	 * @param uri URL
	 * @param view 参数
	 * @param loadedImage 加载的头像
     */
	@Override
	public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
		// The bitmap goes into the holder's avatar view, not into the view passed by the loader.
		holder.avatarView.setImageBitmap(loadedImage);
	}

	/**
	 * 加载回调，显示默认头像
	 * @param uri URL
	 * @param view 参数
     */
	@Override
	public void onLoadingCancelled(String uri, View view) {
		// Shows the default avatar, the same as on start.
		holder.avatarView.setImageResource(R.drawable.avatar_find_default);
	}
}
