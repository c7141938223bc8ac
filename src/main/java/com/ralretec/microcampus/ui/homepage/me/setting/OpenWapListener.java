/*
 * Opens the official WAP site inside WebViewBaseActivity when its About row is clicked; the page
 * title and address go in as intent extras under the two full-name keys shown.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

class OpenWapListener implements View.OnClickListener {

	final AboutActivity activity;

	OpenWapListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				WebViewBaseActivity.class);
		intent.putExtra(
				"com.ralretec.microcampus.webkit.WebViewActivity_Title",
				"官方WAP");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",
				"http://wap.campus.example/index.jsp");
		activity.startActivity(intent);
	}
}
