/*
 * Opens the tapped trade in WebViewActivity, passing its contentUrl and two fixed text extras.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final SecTradeActivity activity;

	ItemClickListener(SecTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", activity.adapter.getList().get(position - 1).getContentUrl());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "跳骚市场");
		intent.putExtra("minititle", "我在掌上西邮里使用[跳蚤市场]功能，推荐你使用，赶快到应用市场下载“掌上西邮”试试吧。");
		activity.startActivity(intent);
	}

}
