/*
 * Editor screen for a display name. It pre-fills the field from the "name" extra, and its confirm
 * button lets NameClickListener validate and return the text. It keeps the layout's own hint and
 * tip, unlike the class and faculty editors that share this layout.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class SettingNameActivity extends HeaderBaseActivity {

	/**
	 * Package-visible so that NameClickListener can read the typed text.
	 */
	EditText inputView;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initViews must come first, because getIntentData writes into inputView.
		initViews();
		getIntentData();
	}
	
	private void initViews() {
		inputView = (EditText) findViewById(R.id.editview_name);
	}
	
	private void getIntentData() {
		String name = getIntent().getStringExtra("name");
		// The field is only filled when the extra holds text.
		if (!TextUtils.isEmpty(name)) {
			inputView.setText(name);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.setting_name;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("编辑姓名");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(R.drawable.actionbar_right, "确定", new NameClickListener(this));
	}

}
