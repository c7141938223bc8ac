package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

/**
 * Screen over all classes to be commented on.
 */
public class ClassCommentsActivity extends Activity {

	private List<TeachingClass> classes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewId();
		setViewShow();
	}

	private void setViewId() {

	}

	private void setViewShow() {

	}

	/**
	 * True when no class has isComment "1", and also when the list is empty. isComment must be
	 * non-null here.
	 */
	private boolean isClassComments() {
		for (int i = 0; i < classes.size(); i++) {
			if (classes.get(i).getIsComment().equals("1")) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * msg is always shown. Only action "0" closes the screen, with result -1, which is RESULT_OK's
	 * value.
	 */
	public void handleResult(String action, String msg) {
		ToastUtils.getInstance().showMessage(this, msg);
		if (action.equals("0")) {
			finish();
			setResult(-1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back yields result 3. ScoreQueryActivity closes itself on 3 for request code 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(3);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
