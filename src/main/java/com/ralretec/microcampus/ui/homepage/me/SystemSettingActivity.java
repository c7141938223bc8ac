/*
 * Runs the settings screen, whose five rows for password, cache, about, update and logout are
 * dispatched by onClick. initData registers a receiver for "update_action" that shows or hides the
 * new-version badge; onDestroy unregisters it. When the launching intent carries a "data" bundle,
 * the screen immediately offers to download that release in the notification bar. notifyCacheState
 * deletes the contents of the user_file_dir directory and posts what code 1 (cleared or absent) or
 * 2 (failed) to ClearDataHandler.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ralretec.microcampus.appupdate.UpdateChecker;
import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.AboutActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ModifyPasswordActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;

/**
 * 
 * 系统设置界面
 * 
 */
public class SystemSettingActivity extends HeaderBaseActivity implements
		View.OnClickListener {
	private VersionReceiver receiver;
	private ImageView newVersionImage;
	/**
	 * Created with this activity; it receives the what codes 1 and 2 sent by notifyCacheState.
	 */
	private Handler handler = new ClearDataHandler(this);

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		registerUpdateReceiver();

		findViewById(R.id.modify_password).setOnClickListener(this);
		findViewById(R.id.clear_cache).setOnClickListener(this);
		findViewById(R.id.about_us).setOnClickListener(this);
		findViewById(R.id.update_version).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		newVersionImage = (ImageView) findViewById(R.id.new_version_image);
		// 点击更新通知打开时，"data"中带有新版本（url、version、detail）：提示更新，在通知栏下载
		final Bundle release = getIntent().getBundleExtra("data");
		if (release != null) {
			PromptDialog dialog = new PromptDialog(this, getString(R.string.app_update_new_title), release.getString("detail"),
					getString(R.string.no), getString(R.string.app_update_btn_download));
			dialog.setMyDialogInterface(new PromptDialog.PromptListener() {
				@Override
				public void onConfirm() {
					// The notification title is the app name with the version appended directly;
					// for example, name "App" and version "2.1" give "App2.1".
					new NotificationDownloadHandle(getApplicationContext(), getString(R.string.app_name)
							+ release.getString("version")).download(release.getString("url"));
				}

				@Override
				public void onCancel() {
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_password:// 修改密码
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.clear_cache:// 清空缓存
			this.showClearDataDialog();
			break;
		case R.id.about_us:// 关于我们
			Intent intent1 = new Intent(this, AboutActivity.class);
			startActivity(intent1);
			break;
		case R.id.update_version:// 版本更新
			// A new checker is built for each click of the update row.
			UpdateChecker updateChecker = new UpdateChecker(this);
			updateChecker.checkUpdate();
			break;
		case R.id.logout:// 退出系统（注销）
			PromptDialog dialog = new PromptDialog(this, "",
					getString(R.string.logout_text), getString(R.string.no),
					getString(R.string.yes));
			dialog.setMyDialogInterface(new LogoutCallback(this));
			dialog.show();
			break;
		}
	}

	private void showClearDataDialog() {
		PromptDialog dialog = new PromptDialog(this,
				getString(R.string.title_tip),
				getString(R.string.clear_data_tip), getString(R.string.no),
				getString(R.string.yes));
		dialog.setMyDialogInterface(new ClearDataCallback(this));
		dialog.show();
	}

	final void notifyCacheState() {
		// isCacheCleared performs the deletion itself, so calling this method deletes files as a
		// side effect.
		if (isCacheCleared() == true) {
			Message message = new Message();
			message.what = 1;

			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 2;

			handler.sendMessage(message);
		}
	}

	private boolean isCacheCleared() {
		String cachePath = getString(R.string.user_file_dir);
		File file = new File(cachePath);
		// A missing cache directory counts as already cleared, giving message 1.
		if (file.exists() == false) {
			return true;
		}

		// deleteDirectory removes only the directory's contents, so the cache directory itself
		// stays in place.
		int result = deleteDirectory(cachePath);
		if (result == 1) {
			return true;
		}
		return false;
	}

	/** 
	 * 删除目录（文件夹）下的文件及子目录 
	 * @param sPath 被删除目录的文件路径 
	 * @return 成功返回1，出错返回-1 
	 */  
	public static int deleteDirectory(String sPath) {  
		File dirFile = new File(sPath);  
		// listFiles returns null when the path is not a directory or cannot be read. files.length
		// then throws, and the catch below turns that into -1.
		File[] files = dirFile.listFiles();
		//删除文件夹下的所有文件(包括子目录)  
		try {
			// The &= keeps the loop going after a failure, so later entries are still tried. Any
			// single failed delete makes the result -1.
			boolean ok = true;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					//递归的方式删除子目录下的内容  
					ok &= deleteDirectory(files[i].getPath()) == 1;
				} 
				//删除文件或子目录  
				ok &= files[i].delete();
			}
			if (!ok) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 1;  
	}  
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check plus the reset make a second onDestroy call skip the unregister.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	};

	private class VersionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String version = AppPreferences.getInstance().getExternalInformation("version");
			// The badge is hidden when the stored version equals the app_version string resource;
			// any other value shows it.
			if (version.equals(getString(R.string.app_version))){
				newVersionImage.setVisibility(View.GONE);
			}else {
				newVersionImage.setVisibility(View.VISIBLE);
			}
		}

	}

	private void registerUpdateReceiver() {
		// The guard stops the same receiver from being registered twice.
		if (receiver == null) {
			receiver = new VersionReceiver();
			IntentFilter filter = new IntentFilter();
			// this action must match the action of the update broadcast
			filter.addAction("update_action");
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_system_setting;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("设置");
		
	}
}
