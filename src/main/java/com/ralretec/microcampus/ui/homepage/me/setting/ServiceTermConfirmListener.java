/*
 * Click action that closes ServiceTermActivity by finishing it; no result is set here.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.view.View;

/**
 * “我知道了”：关闭服务条款
 */
class ServiceTermConfirmListener implements View.OnClickListener {

	final ServiceTermActivity activity;

	ServiceTermConfirmListener(ServiceTermActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
