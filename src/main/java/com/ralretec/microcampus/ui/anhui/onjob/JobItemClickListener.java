/*
 * Opens the tapped training item's contentUrl in WebViewActivity, passing a fixed page title and a
 * share text as extras.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

class JobItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final JobActivity activity;
	
	JobItemClickListener(JobActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a footer is added to this list, so a click position is used directly as the index
		// into the adapter's data.
		JobItem jobItem = activity.adapter.getData().get(position);
		String url = jobItem.getContentUrl();
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "在职培训");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", url);
		intent.putExtra("minititle", "我在掌上西邮里使用[在职培训]功能，推荐你使用，赶快到应用市场下载“掌上西邮”试试吧。");
		activity.startActivity(intent);
		
	}

}
