/*
 * Toggles the Weibo binding from the third-party row. If the platform is already valid, a
 * confirmation dialog opens, wired to an UnbindPlatformCallback holding this listener, the
 * platform and the dialog. If the platform is not valid, the listener starts a user request
 * instead. A null platform does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralretec.microcampus.view.PromptDialog;

class SinaUnbindClickListener implements View.OnClickListener {

    final VerifyBindActivity activity;

    SinaUnbindClickListener(VerifyBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Platform p = ShareSDK.getPlatform(activity, "SinaWeibo");
        if (p != null) {
            if (p.isValid()) {
                PromptDialog promptDialog = new PromptDialog(activity, "提示", "确认取消绑定", "取消", "确定");
                promptDialog.setMyDialogInterface(new UnbindPlatformCallback(this, p, promptDialog));
                promptDialog.show();
            } else {
                if (p instanceof SinaWeibo) {
                    p.SSOSetting(true);
                }
                // The outcome of showUser is reported to VerifyBindActivity's onComplete, onError
                // or onCancel, so the listener has to be set before the request starts.
                p.setPlatformActionListener(activity);
                p.showUser(null);
            }
        }
    }
}
