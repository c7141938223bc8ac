/*
 * Shows the service terms text passed in the content intent extra. initData sets the layout before
 * binding views, since findViewById needs it, and reads the extra before displaying it. The
 * acknowledge button gets ServiceTermConfirmListener.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.zhangshangxiyou.R;

/**
 * 服务条款
 *
 */
public class ServiceTermActivity extends BaseActivity {

	private TextView contentView;
	private String content;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentView(R.layout.about_service_term);
		getIntentValue();
		bindViews();
		showContent();
	}

	private void bindViews() {
		contentView = (TextView) findViewById(R.id.service_terms);
		findViewById(R.id.setting_service_term_know_button).setOnClickListener(new ServiceTermConfirmListener(this));
	}
	
	private void getIntentValue() {
		content = this.getIntent().getStringExtra("content");
	}
	
	private void showContent() {
		contentView.setText(content);
	}
}
