/*
 * Confirming removes the platform's stored account, shows a success toast and has the owning
 * activity refresh that platform's display before the dialog closes. Cancelling only closes the
 * dialog.
 */
package com.ralretec.microcampus.ui.homepage.me;

import cn.sharesdk.framework.Platform;

import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.PromptDialog;

/**
 * 取消绑定回调。
 * 
 * @see SinaUnbindClickListener
 *
 */
class UnbindPlatformCallback implements PromptDialog.PromptListener {

	private final Platform platform;
	private final PromptDialog dialog;
	final SinaUnbindClickListener owner;
	
	UnbindPlatformCallback(SinaUnbindClickListener owner, 
			Platform platform, PromptDialog dialog) {
		this.owner = owner;
		this.platform = platform;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		platform.removeAccount();
		ToastUtils.getInstance().showMessage(owner.activity, "取消绑定成功");
		// Called after removeAccount so the refreshed view shows the unbound state.
		owner.activity.setThirdPartResource(platform);
		dialog.dismiss();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
	
}
