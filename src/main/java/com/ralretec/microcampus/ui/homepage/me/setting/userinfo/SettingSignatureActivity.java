/*
 * Editor screen for a personal signature. It pre-fills from the "signature" extra, shows a limit
 * of 50 and attaches a text watcher and a confirm listener. getTextLength gives a weighted length
 * in which each character outside the 0x00–0xFF range counts twice.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingSignatureActivity extends HeaderBaseActivity {

	/**
	 * Package-visible so that the watcher and click listener in this package can reach it.
	 */
	EditText inputView;
	TextView limitView;
	int wordCount = 0;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
		getIntentData();
	}
	
	private void initViews() {
		inputView = (EditText) findViewById(R.id.editview_signature);
		limitView = (TextView) findViewById(R.id.text_view_limit);
		// This sets the counter's starting display to 50.
		limitView.setText(String.valueOf(50));
		// The watcher is attached before the extra is written in, so it also runs for the
		// pre-filled text.
		inputView.addTextChangedListener(new SignatureTextWatcher(this));
	}
	
	private void getIntentData() {
		String signature = getIntent().getStringExtra("signature");
		if (!TextUtils.isEmpty(signature)) {
			inputView.setText(signature);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.setting_signature;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("编辑个人签名");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(R.drawable.actionbar_right, "确定", new SignatureClickListener(this));
	}
	
	// a wide (non-Latin-1) character counts as two
	public static int getTextLength(String value){
		// This counts only the extra weight; the plain length is added at the end.
		int valueLength = 0;
		// Matches any character outside the 0x00–0xFF range.
		String chinese = "[^\\x00-\\xff]";
		Pattern pattern = Pattern.compile(chinese);
		Matcher matcher = pattern.matcher(value);
		while(matcher.find()) {
			valueLength++;
		}
		// For "ab中文" the length is 4 and there are 2 matches, so the result is 6.
		return value.length() + valueLength;
		
	}

}
