/*
 * Opens the personal home page of a post's author when the avatar in a find-info row is tapped.
 * The author's profile fields, follow flag, counts and verified flag are taken from the row's
 * CachedInfo and passed as intent extras.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.storage.CachedInfo;

/**
 * 头像点击监听器，点击后跳转到相应的个人主页
 */
class AvatarClickListener implements View.OnClickListener {
	final FindInfoListAdapter adapter;
	private final CachedInfo info;

	AvatarClickListener(FindInfoListAdapter adapter, CachedInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		// No page opens for anonymous posts, nor when the list is already shown inside
		// PersonalHomePageActivity.
		if (info.isAnonymous()) return;
		if (adapter.context instanceof PersonalHomePageActivity) return;

		Intent intent = new Intent(adapter.context,PersonalHomePageActivity.class);
		intent.putExtra("userId",  info.getUserId());
		intent.putExtra("name",  info.getName());
		intent.putExtra("campusName",  info.getCampusName());
		intent.putExtra("sex",  info.getSex());
		intent.putExtra("avatarUrl",  info.getAvatarUrl());
		intent.putExtra("isFollow",  info.isFollow());
		intent.putExtra("userType",  info.getUserType());
		intent.putExtra("commentcount",  info.getCommentCount());
		intent.putExtra("praisecount",  info.getPraiseCount());
		intent.putExtra("isVerify",  info.getIsVerified());
		adapter.context.startActivity(intent);
	}
}
