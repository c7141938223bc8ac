/*
 * Shows two texts passed in through the launching intent, a points message and an activity
 * message, in two text views, with a confirm button that closes the screen. initData sets the
 * layout first, then initViews looks up the views, and only then does getIntentData fill them.
 */
package com.ralretec.microcampus.sign;

import android.os.Bundle;
import android.widget.TextView;

import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.zhangshangxiyou.R;

/**
 * 展示签到积分及活动相关消息
 */
public class ShowSignMessageActivity extends BaseActivity {

	private TextView signPointText;
	private TextView signActivityText;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Must run before initViews, because findViewById only finds views in the content set
		// here.
		setContentView(R.layout.show_sign_message);

		initViews();

		getIntentData();
	}

	private void initViews() {
		this.signPointText = (TextView) findViewById(R.id.sign_point_message_text);
		this.signActivityText = (TextView) findViewById(R.id.sign_activity_message_text);
		// Finishing this screen is all the button does; CloseOnClickListener holds this activity
		// to call finish on it.
		findViewById(R.id.sure_btn).setOnClickListener(new CloseOnClickListener(this));
	}

	private void getIntentData() {
		// A missing extra gives null, which setText shows as empty text.
		String point = getIntent().getStringExtra("sign_point_message");
		String activity = getIntent().getStringExtra("sign_activity_message");
		signPointText.setText(point);
		signActivityText.setText(activity);
	}
}
