/*
 * Handler that restarts the app on every message, whatever its what value or arguments.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息即重启应用，使新的服务配置生效
 */
class ServerConfigHandler extends Handler {

	final ServerConfigActivity activity;

	ServerConfigHandler(ServerConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.restartApp();
	}
}
