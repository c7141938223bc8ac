/*
 * Shows the About screen, sending clicks on its rows to listeners that open the WAP site, the
 * microblog page, the service terms, the FAQ screen and the feedback form. It also registers a
 * feedback listener and turns on notification-bar alerts for new feedback replies. Ten menu-key
 * presses in a row open ServerConfigActivity.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * 关于我们
 *
 */
public class AboutActivity extends HeaderBaseActivity {

	private com.umeng.fb.FeedbackListener feedbackListener;
	/**
	 * Static, so the count is shared across instances; onPause sets it back to 0.
	 */
	private static int pressCount = 0;
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setViewListener();
		// 初始化友盟意见反馈
		initFeedback();

		com.umeng.fb.FeedbackAgent.enableNewReplyNotification(this, com.umeng.fb.NotificationType.NotificationBar);
		// initFeedback must run before this line, or a null listener would be registered.
		com.umeng.fb.FeedbackAgent.setFeedBackListener(feedbackListener);
	}

	
	@Override
	protected int getLayoutId() {
		return R.layout.about_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("关于我们");
	}
	
	private void setViewListener() {
		findViewById(R.id.about_btn_wap).setOnClickListener(new OpenWapListener(this));
		findViewById(R.id.about_btn_weibo).setOnClickListener(new OpenWeiboListener(this));
		findViewById(R.id.about_layout_service_term).setOnClickListener(new ServiceTermClickListener(this));
		findViewById(R.id.about_layout_question).setOnClickListener(new FaqClickListener(this));
		findViewById(R.id.layout_setting_feedback).setOnClickListener(new FeedbackClickListener(this));
		
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 连续按菜单键10次进入服务配置
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			pressCount++;
			// Only the tenth press matches. Starting the new screen pauses this one, and onPause
			// then resets the count to 0.
			if (pressCount == 10) {
				Intent intent = new Intent(this,
						ServerConfigActivity.class);
				startActivity(intent);
			}
		}
		// The menu key still gets its normal handling after being counted.
		return super.onKeyDown(keyCode, event);
	}

	private void initFeedback() {
		feedbackListener = new FeedbackConfig(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pressCount = 0;
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}

}
