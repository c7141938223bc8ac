/*
 * Opens the official microblog page inside WebViewBaseActivity when its About row is clicked,
 * passing the page title and address as intent extras under the same keys the WAP listener uses.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

class OpenWeiboListener implements View.OnClickListener {

	final AboutActivity activity;

	OpenWeiboListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				WebViewBaseActivity.class);
		intent.putExtra(
				"com.ralretec.microcampus.webkit.WebViewActivity_Title",
				"官方微博");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",
				"http://weibo.com/example_official");
		activity.startActivity(intent);
	}
}
