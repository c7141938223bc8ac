/*
 * Opens the tapped announcement's contentUrl in WebViewActivity, with its title and a share text
 * built from that title.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

class AnnouncementItemClickListener implements AdapterView.OnItemClickListener {

	final AnnouncMentDetailListActivity activity;
	
	AnnouncementItemClickListener(AnnouncMentDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of adapter indices, so position n maps to element n - 1.
		// Position getCount() is the last announcement, and positions past it, such as the footer
		// row, are ignored.
		if (position <= activity.adapter.getCount()){
		    Announcement anno = activity.adapter.getData().get(position - 1);
		    Intent it = new Intent(activity, WebViewActivity.class);
		    it.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", anno.getTitle());
		    it.putExtra("minititle", "我在掌上西邮里查看了[" + anno.getTitle() + "]通知公告，推荐你查看，赶快到应用市场下载“掌上西邮”试试吧。");
		    it.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", anno.getContentUrl());
		    activity.startActivity(it);
		}
	}

}
