/*
 * Handles a tap on a row's follow button. It tells the adapter's FollowActionListener, then sends
 * action "11" to follow a user not yet followed, or "12" to unfollow one already followed.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class FollowButtonClickListener implements View.OnClickListener {
	final FindFollowAdapter adapter;
	private final boolean follow;
	private final FindUser item;
	private final FindFollowAdapter.ViewHolder holder;

	FollowButtonClickListener(FindFollowAdapter adapter, boolean follow, FindUser item, FindFollowAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.follow = follow;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Uses the state captured when the row was bound. A successful request refreshes the
		// adapter, which rebinds the row with fresh state.
		if (!follow) {
			adapter.followListener.onFollowChanged(false);
			adapter.requestFollowChange("11", item, holder.followButton);
		} else {
			adapter.followListener.onFollowChanged(true);
			adapter.requestFollowChange("12", item, holder.followButton);
		}
	}
}
