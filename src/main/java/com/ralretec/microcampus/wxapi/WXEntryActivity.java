/*
 * Handles requests that the WeChat client passes to this app through the ShareSDK handler base
 * class. A plain request brings this app's launcher activity forward. A show-message request
 * displays, as a toast, the extra info carried by an app-extend media object.
 */
package com.ralretec.microcampus.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity{
    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Toast.makeText(this, "处理微信发出的向第三方应用请求app message", Toast.LENGTH_SHORT).show();

        PackageManager pm = getPackageManager();
        // The launch intent is looked up for this app's own package, so the request opens the
        // app's normal entry screen.
        Intent launchIntent = pm.getLaunchIntentForPackage(getPackageName());
        startActivity(launchIntent);
    }

    //微信请求第三方应用显示消息时，会回调到该方法
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        Toast.makeText(this, "处理微信向第三方应用发起的消息", Toast.LENGTH_SHORT).show();
        // A null message or any other media type gets only the first toast.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
