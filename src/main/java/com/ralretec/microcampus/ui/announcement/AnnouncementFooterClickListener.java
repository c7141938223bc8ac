/*
 * Handles taps on the announcement list footer by showing a loading text and calling
 * AnnouncMentDetailListActivity.getMoreInfos for the next page.
 */
package com.ralretec.microcampus.ui.announcement;

import android.view.View;

class AnnouncementFooterClickListener implements View.OnClickListener {

	final AnnouncMentDetailListActivity activity;
	
	AnnouncementFooterClickListener(AnnouncMentDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.footerText.setText("正在加载...");
        activity.getMoreInfos();
	}

}
