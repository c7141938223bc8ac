/*
 * Hidden screen for switching which backend server the app uses. The release, test and development
 * rows first compare MicroCampusApp.serverVersion and show a confirm dialog only when a switch is
 * needed; the local row opens a dialog where the address is edited as four parts. After any click,
 * the cached resource data is dropped. restartApp wipes user files and rankings, stops
 * notifications and polling, schedules WelcomeActivity one second ahead and then kills the
 * process.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.microcampus.util.PollingAlarmUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;

public class ServerConfigActivity extends HeaderBaseActivity implements
		View.OnClickListener {

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.server_config_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// Versions 1 to 4 map to local, test, release and development; any other value leaves the
		// title unset.
		if (MicroCampusApp.serverVersion == 1) {
			actionBar.setTitle("服务配置（本地库）");
		} else if (MicroCampusApp.serverVersion == 2) {
			actionBar.setTitle("服务配置（测试库）");
		} else if (MicroCampusApp.serverVersion == 3) {
			actionBar.setTitle("服务配置（正式库）");
		} else if (MicroCampusApp.serverVersion == 4) {
			actionBar.setTitle("服务配置（开发库）");
		}
	}

	private void initViews() {
		RelativeLayout release = (RelativeLayout) findViewById(R.id.change_to_release);
		RelativeLayout test = (RelativeLayout) findViewById(R.id.change_to_test);
		RelativeLayout develop = (RelativeLayout) findViewById(R.id.change_to_develop);
		RelativeLayout local = (RelativeLayout) findViewById(R.id.change_to_alpha);
		release.setOnClickListener(this);
		test.setOnClickListener(this);
		develop.setOnClickListener(this);
		local.setOnClickListener(this);
	}

	private Handler handler = new ServerConfigHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_to_release:
			// 比较服务器版本
			if (MicroCampusApp.serverVersion == 3) {
				ToastUtils.getInstance().showMessage(this,
						"当前为正式库，无需切换");
			} else {
				// The number passed is the server version to switch to, using the same numbering
				// as the checks: 3 release, 2 test, 4 development.
				showConfirmDialog("是否切换到正式库？", 3);
			}
			break;
		case R.id.change_to_test:
			// 比较服务器版本
			if (MicroCampusApp.serverVersion == 2) {
				ToastUtils.getInstance().showMessage(this,
						"当前为测试库，无需切换");
			} else {
				showConfirmDialog("是否切换到测试库？", 2);
			}
			break;
		case R.id.change_to_develop:
			// 比较服务器版本
			if (MicroCampusApp.serverVersion == 4) {
				ToastUtils.getInstance().showMessage(this,
						"当前为开发库，无需切换");
			} else {
				showConfirmDialog("是否切换到开发库？", 4);
			}
			break;
		case R.id.change_to_alpha:
			// The local choice has no version check and always opens the address dialog.
			showLocalServerDialog();
			break;
		default:
			break;
		}
		// 删除保存的结果缓存
		ResourceAccount.dropTable(this, "_temp_resource_table");
		// Together with the table drop above, this runs after every click, whichever branch ran
		// and before any dialog is answered.
		ResourceAccount.deleteAll(this);
	}

	
	private void showConfirmDialog(String title,
			final int type) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setNegativeButton("取消",
				new SwitchServerCancelListener(this));
		dialog.setPositiveButton("确定",
				new SwitchServerConfirmListener(this, type));
		dialog.create().show();
	}
	
	private void showLocalServerDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("是否切换到本地库？");
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.server_config_ip, null);
		final EditText ip_1 = (EditText) view.findViewById(R.id.ip_1);
		final EditText ip_2 = (EditText) view.findViewById(R.id.ip_2);
		final EditText ip_3 = (EditText) view.findViewById(R.id.ip_3);
		final EditText ip_4 = (EditText) view.findViewById(R.id.ip_4);
		String localUrl = AppPreferences.getInstance().getLocalServerUrl();
		String[] urls = localUrl.split("\\.");
		ip_1.setText(urls[0].replace("http://", ""));
		ip_2.setText(urls[1]);
		ip_3.setText(urls[2]);
		ip_4.setText(urls[3].replace(":8888", ""));
		dialog.setView(view);
		dialog.setNegativeButton("取消",
				new SwitchServerCancelListener(this));
		dialog.setPositiveButton("确定",
				new LocalServerConfirmListener(this, ip_1, ip_2, ip_3, ip_4));
		dialog.create().show();
	}

	private void clearUserData() {
		deleteUserFiles();
		AppPreferences.getInstance().setExternalInformation(
				"user_rankings", "");
	}
	
	/**
	 * Order matters: user data is cleared and the emoji list synced while the process is alive,
	 * then notifications and polling stop, and the restart alarm is set before activities are
	 * finished and the process is killed, so the alarm is what relaunches the app.
	 */
	final void restartApp() {
		// 删除保存的结果缓存
		clearUserData();
		MicroCampusApp.getInstance().syncEmojiList();
		
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(111);
		notificationManager.cancel(1234567891);
		// 关闭轮询服务
		PollingAlarmUtils.stopPollingService(this);
		// 自动启动
		Intent intent = new Intent(MicroCampusApp.getAppContext(),
				WelcomeActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(
				MicroCampusApp.getAppContext(), 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) MicroCampusApp.getAppContext()
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC,
				System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
		// 结束进程
		AppManager.getAppManager().finishAllActivity();
		Process.killProcess(Process.myPid());
	}

	/**
	 * Returns true when the directory does not exist; otherwise it returns true only if
	 * deleteDirectory reports 1. The directory itself is kept and only its contents are removed.
	 */
	private boolean deleteUserFiles() {
		String file_dir = getString(R.string.user_file_dir);
		File dir = new File(file_dir);
		if (!dir.exists()) {
			return true;
		}
		return deleteDirectory(file_dir) == 1;
	}

	/**
	 * Deletes everything under sPath, but not sPath itself. Returns 1 on success and -1 if a
	 * delete fails or an exception is thrown. sPath must end with "/" because child paths are
	 * built by concatenation, e.g. "dir/" + "img" + "/". A missing directory makes listFiles
	 * return null; that throws inside the try and gives -1.
	 */
	public static int deleteDirectory(String sPath) {
		int flag = -1;
		boolean failed = false;
		File objDirectory = new File(sPath);
		File[] objAllFiles = objDirectory.listFiles();
		try {
			for (int i = 0; i < objAllFiles.length; i++) {
				if (objAllFiles[i].isDirectory()) {
					// A -1 from the child marks this call failed, while a later 1 from another
					// child does not clear that failure.
					flag = deleteDirectory(sPath + objAllFiles[i].getName()
							+ "/");
					if (flag == -1) {
						failed = true;
					}
				}
				// Deletion comes after the recursion, once a subdirectory is empty, since
				// File.delete removes only empty directories. Example: dir/ holding an empty img/
				// recurses once (no children, result 1), then deletes img and returns 1.
				failed |= !objAllFiles[i].delete();
			}
			flag = failed ? -1 : 1;
		} catch (Exception e) {
			e.printStackTrace();
			flag = -1;
		}
		return flag;
	}
}
