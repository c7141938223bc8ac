/*
 * Opens the member details page for MyLevelActivity in WebViewBaseActivity, titled "会员详情", loading
 * the activity's feiYoungUrl with sharing turned off.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

/**
 * 会员详情图片点击
 */
class MemberDetailClickListener implements View.OnClickListener {

	final MyLevelActivity activity;

	MemberDetailClickListener(MyLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, WebViewBaseActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "会员详情");
		// feiYoungUrl stays null until setMyLevelDataShow has run with level data.
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", activity.feiYoungUrl);
		intent.putExtra("is_can_share",false);
		activity.startActivity(intent);

	}
}
