/*
 * Confirm action that saves the chosen server type, copies it to MicroCampusApp.serverVersion and
 * restarts the app.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.DialogInterface;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreferences;

/**
 * 保存所选服务器（2测试 3正式 4开发）后重启应用
 */
class SwitchServerConfirmListener implements DialogInterface.OnClickListener {

	final ServerConfigActivity activity;
	private final int type;

	SwitchServerConfirmListener(ServerConfigActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Both the preference and the static field are written before restartApp, so the choice is
		// current now and is saved for the next start.
		AppPreferences.getInstance().setServerVersion(type);
		MicroCampusApp.serverVersion = type;
		activity.restartApp();
	}
}
