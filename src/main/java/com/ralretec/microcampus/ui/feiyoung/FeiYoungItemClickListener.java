/*
 * Opens the tapped gift pack's detail URL in WebViewBaseActivity, passing a fixed title and a
 * share sentence built from the item's title.
 */
package com.ralretec.microcampus.ui.feiyoung;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

class FeiYoungItemClickListener implements AdapterView.OnItemClickListener {
	final FeiYoungActivity activity;

	FeiYoungItemClickListener(FeiYoungActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Extras are keyed by full string names that the web view activity reads.
		Intent intent = new Intent();
		intent.setClass(activity, WebViewBaseActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "飞Young礼包");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",
		activity.adapter.getList().get(position - 1).getDetailsUrl());
		intent.putExtra("minititle", "我在掌上西邮里参加["+activity.adapter.getList().get(position - 1).getTitle()+"]活动，推荐你参加，赶快到应用市场下载“掌上西邮”试试吧。");
		activity.startActivity(intent);
		
	}
}
