/*
 * Dialog confirm action that builds an http address from four text fields and port 8888, stores it
 * as the local server, selects server version 1 and restarts the app.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreferences;

/**
 * 由四段输入拼出本地库地址（端口8888），保存并切换到本地库后重启应用
 */
class LocalServerConfirmListener implements DialogInterface.OnClickListener {

	final ServerConfigActivity activity;
	private final EditText ip1, ip2, ip3, ip4;

	LocalServerConfirmListener(ServerConfigActivity activity, EditText ip1, EditText ip2,
			EditText ip3, EditText ip4) {
		this.activity = activity;
		this.ip1 = ip1;
		this.ip2 = ip2;
		this.ip3 = ip3;
		this.ip4 = ip4;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String url = "http://" + ip1.getText().toString().trim() + "."
				+ ip2.getText().toString().trim() + "." + ip3.getText().toString().trim()
				+ "." + ip4.getText().toString().trim() + ":8888";
		AppPreferences.getInstance().setLocalServerUrl(url);
		// The version is both saved and copied to the static MicroCampusApp.serverVersion before
		// the restart.
		AppPreferences.getInstance().setServerVersion(1);
		MicroCampusApp.serverVersion = 1;
		activity.restartApp();
	}
}
