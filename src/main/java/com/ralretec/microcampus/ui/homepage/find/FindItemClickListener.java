/*
 * Opens PersonalHomePageActivity for the tapped user, passing id, name, campus, sex, avatar URL,
 * user type and verified flag as extras.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class FindItemClickListener implements View.OnClickListener {
	private final FindUser item;
	final FindFollowAdapter adapter;

	FindItemClickListener(FindFollowAdapter adapter, FindUser item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
		// The extra keys and value types must match what PersonalHomePageActivity reads.
		intent.putExtra("userId", item.getUserId());
		intent.putExtra("name", item.getName());
		intent.putExtra("campusName", item.getCampusName());
		intent.putExtra("sex", item.getSex());
		intent.putExtra("avatarUrl", item.getAvatarUrl());
		intent.putExtra("userType", item.getUserType());
		intent.putExtra("isVerify", item.getIsVerified());
		adapter.context.startActivity(intent);
	}
}
