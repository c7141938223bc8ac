/*
 * Reacts to account broadcasts by first stopping the background XMPP service, then choosing a
 * dialog by intent action. Two conflict actions show a logged-in-elsewhere dialog, and the
 * unauthorized action shows an expired-authorization dialog. XmppManager.LoginTask sends the
 * conflict and unauthorized actions when a login error message contains 403 or 401.
 */
package com.ralretec.microcampus.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.Logger2;
import com.ralretec.microcampus.util.SystemUiUtils;

/**
 * 账号冲突（被挤下线）及授权失效广播接收器
 */
public class AccountConflictReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger2.debug("XMPP", "conflict error.");
		
		// 需要停止后台xmpp服务
		XmppServiceController.getInstance(context).stopService();
		
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if ("com.ralretec.microcampus.xmpp.ACTION_LOGIN_CONFICT".equals(action) || 
				"com.ralretec.zhangshangxiyou.xmpp.AccountConflictReceiver".equals(action)) {
			AppUiUtils.showLoginElsewhereDialog(context);
		} else if ("com.ralretec.microcampus.xmpp.ACTION_UNAUTHORIZED".equals(action)) {
			SystemUiUtils.showExpiredDialog(context);
		}
	}

}
