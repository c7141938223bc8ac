/*
 * Opens the publish menu: each tap builds a new FloatingMenuController from the given layout and
 * buttons, stores it in activity.sharePopup for the back key, and shows it.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

import java.util.List;

class MoreClickListener implements View.OnClickListener {
	
	private final View anchorView;
	private final List items;
	final MainTabActivity activity;
	
	MoreClickListener(MainTabActivity activity, View uiLayout, List items){
		this.activity = activity;
		anchorView = uiLayout;
		this.items = items;
	}

	@Override
	public void onClick(View view) {
		activity.sharePopup = new FloatingMenuController(activity, anchorView, items);
		activity.sharePopup.showMenu();
	}
}
