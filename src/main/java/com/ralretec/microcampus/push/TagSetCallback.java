/*
 * Receives the push SDK's tag-setting result and logs it. On code 6002, logged as a timeout, it
 * posts the tag set it received back to the shared handler after 60 s when a network is up.
 * Retries therefore repeat until another code arrives or the device is offline.
 */
package com.ralretec.microcampus.push;

import cn.jpush.android.api.TagAliasCallback;

import com.ralretec.microcampus.util.Logger;

import java.util.Set;

/**
 * 标签的回调事件
 */
class TagSetCallback implements TagAliasCallback {
    @Override
    public void gotResult(int responseCode, String tags, Set<String> arg2) {

        switch (responseCode) {
            case 0:
                Logger.logEvent("JPush", "Set tag success");
                break;

            case 6002:
                Logger.logEvent("JPush", "Failed to set tag due to timeout. Try again after 60s.");
                // 延迟 60 秒来调用 Handler 设置标签
                // 判断是否有网络连接
                if (PushManager.isConnected(PushManager.appContext)) {
                    // Resends arg2, the set reported back by the SDK, rather than rebuilding the
                    // tags from preferences.
                    PushManager.pushHandler.sendMessageDelayed(PushManager.pushHandler.obtainMessage(PushHandler.MSG_SET_TAGS, arg2), 1000 * 60);
                } else {
                    Logger.logEvent("JPush", "No network");
                }
                break;

            default:
                Logger.logEvent("JPush", "Failed with errorCode = " + responseCode);
        }
    }
}
