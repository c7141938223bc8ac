package com.ralretec.microcampus.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.microcampus.view.LoadingDialog;

/**
 * Base for every screen. It registers with AppManager from onCreate to onDestroy and holds at most
 * one loading dialog reference at a time.
 */
public class BaseActivity extends Activity{
	
	private LoadingDialog progressDialog;
	public boolean replyWanted = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate, so the map SDK is ready before any subclass inflates
		// its layout in initData.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		// Subclass hook. It runs after super.onCreate and before the activity is added to
		// AppManager.
		initData(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}
	
	protected void initData(Bundle savedInstanceState) {
	}

	/**
	 * Each call builds a new dialog and replaces the previous reference. replyWanted goes back
	 * to true and only turns false if the user cancels. The cancel listener is attached only when
	 * cancelable is true.
	 */
	public void showProgressDialog(final String msg, final boolean cancel, final boolean cancelable) {
		replyWanted = true;

		dismissProgressDialog();
		progressDialog = LoadingDialog.create(this);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(cancel);
		progressDialog.setCancelable(cancelable);

		if(cancelable) {
			progressDialog.setOnCancelListener(new ActivityCancelListener(this));
		}

		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog has been shown or it is already closed.
	 */
	public void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * Called by ActivityCancelListener after replyWanted has been set to false.
	 */
	protected void onDialogCancelled() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		SystemUiUtils.cancelNotification(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog != null) {
			dismissProgressDialog();
			progressDialog = null;
		}
		AppManager.getAppManager().removeActivity(this);
	}
}
