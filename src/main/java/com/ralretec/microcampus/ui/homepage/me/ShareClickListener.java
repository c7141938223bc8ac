/*
 * Shares an invitation message to one platform from InvitedActivity's platform list. The message
 * includes the user's invitation code when the code view holds non-blank text; otherwise the stock
 * recommendation string is used. Wechat and WechatMoments are sent through WechatPage, and every
 * other platform through AppUiUtils.share.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.WechatPage;

import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.zhangshangxiyou.R;

class ShareClickListener implements View.OnClickListener {

	/**
	 * An index into activity.platforms, fixed at construction; the list must still hold that index
	 * when the button is clicked.
	 */
	private final int position;
	final InvitedActivity activity;
	
	ShareClickListener(InvitedActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final String title = "我正在使用掌上西邮,大学生活,学习,娱乐的小助手,快来体验吧!";
		String content = "";
		String name = activity.platforms.get(position).getName();
		// The first check covers null or empty text, the second covers text made only of
		// whitespace.
		if ((TextUtils.isEmpty(activity.inviteCodeText.getText())) 
				|| (TextUtils.isEmpty(activity.inviteCodeText.getText().toString().trim()))) {
			content = activity.getString(R.string.recommendation_text);
		} else {
			content = "[掌上西邮]大学生活、学习、娱乐的小助手,我的邀请码:["
					+ activity.inviteCodeText.getText().toString().trim()
					+ "],注册登录后在“我->邀请好友->邀请码兑换”兑换,双方均可获得50积分,赶快到应用市场下载“掌上西邮”试试吧。 ";
		}
		if (name.equals("Wechat")) {
			final Platform shareTo = ShareSDK.getPlatform(activity,
					"Wechat");
			WechatPage cp = new WechatPage(activity);
			// Both WeChat targets pass the same parameters; only the platform name given to
			// ShareSDK differs.
			cp.setPlatParams(shareTo, title, content, 1, "");
		} else if (name.equals("WechatMoments")) {
			final Platform shareTo = ShareSDK.getPlatform(activity,
					"WechatMoments");
			WechatPage cp = new WechatPage(activity);
			cp.setPlatParams(shareTo, title, content, 1, "");
		} else {
			AppUiUtils.share(activity, false, name, title, content, "",
					"", "邀请好友", "");
		}
	}

}
