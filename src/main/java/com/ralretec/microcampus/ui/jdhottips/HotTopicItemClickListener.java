/*
 * Opens the tapped hot topic in WebViewActivity, passing its contentUrl and two fixed text extras
 * under the keys WebViewActivity reads.
 */
package com.ralretec.microcampus.ui.jdhottips;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

class HotTopicItemClickListener implements AdapterView.OnItemClickListener {
	final HotTopicsActivity activity;

	HotTopicItemClickListener(HotTopicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's list directly, with no header offset, so row 0 opens
		// element 0; the adapter's list must still hold the topics on screen when a row is tapped.
		Intent intent = new Intent();
		intent.setClass(activity, WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", activity.adapter.getList().get(position).getContentUrl());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "热门话题");
		intent.putExtra("minititle", "我在掌上西邮里使用[热门话题]功能，推荐你使用，赶快到应用市场下载“掌上西邮”试试吧。");
		activity.startActivity(intent);
	}
}
