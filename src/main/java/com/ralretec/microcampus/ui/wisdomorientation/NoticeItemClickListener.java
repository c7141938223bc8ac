/*
 * Opens the tapped notice in WebViewBaseActivity, passing its title and URL as extras and turning
 * sharing off.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.wisdomorientation.model.Notice;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final WisdomOrientationActivity activity;

	NoticeItemClickListener(WisdomOrientationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of adapter indices, so position 1 opens the first notice.
		// Position 0 would give index -1 and make get throw.
		Notice notice = activity.noticeAdapter.getDatas().get(position - 1);

		Intent intent = new Intent();
		intent.setClass(activity, WebViewBaseActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", notice.getTitle());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", notice.getUrl());
		intent.putExtra("is_can_share", false);
		activity.startActivity(intent);
	}
}
