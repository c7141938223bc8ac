/*
 * Editor screen for a class name. It reuses the name layout, adds its own hint and 15-character
 * tip, and pre-fills the field from the "classes" extra. Its confirm button hands the text to
 * ClassNameClickListener, which validates it and returns it.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class SettingClassesActivity extends HeaderBaseActivity {

	EditText inputView;
	private TextView tipView;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initViews must come first, because getIntentData writes into inputView.
		initViews();
		getIntentData();
	}
	
	private void initViews() {
		// The layout is shared with the name editor, so its view ids keep the name editor's names.
		inputView = (EditText) findViewById(R.id.editview_name);
		inputView.setHint("请输入班级信息");
		tipView = (TextView) findViewById(R.id.text_tip_hint);
		tipView.setText("请不要超过15个字");
	}
	
	private void getIntentData() {
		String classes = getIntent().getStringExtra("classes");
		// A missing or empty extra leaves the field showing only the hint.
		if (!TextUtils.isEmpty(classes)) {
			inputView.setText(classes);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.setting_name;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("编辑班级信息");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(R.drawable.actionbar_right, "确定", new ClassNameClickListener(this));
	}

}
