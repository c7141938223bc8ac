/*
 * Receives the push SDK's alias-setting result and logs it. On code 6002, which the code logs as a
 * timeout, it posts the same alias back to the shared handler after 60 s when a network is up.
 * Retries therefore repeat until another code arrives or the device is offline.
 */
package com.ralretec.microcampus.push;

import cn.jpush.android.api.TagAliasCallback;

import com.ralretec.microcampus.util.Logger;

import java.util.Set;

/**
 * 别名设置的回调事件
 */
class AliasSetCallback implements TagAliasCallback {
    @Override
    public void gotResult(int responseCode, String alias, Set<String> arg2) {
        switch (responseCode) {
            case 0:
                Logger.logEvent("JPush", "Set alias success");
                break;
            case 6002:
                Logger.logEvent("JPush", "Failed to set alias  due to timeout. Try again after 60s.");
                if (PushManager.isConnected(PushManager.appContext)) {
                    PushManager.pushHandler.sendMessageDelayed(PushManager.pushHandler.obtainMessage(PushHandler.MSG_SET_ALIAS, alias), 1000 * 60);
                } else {
                    Logger.logEvent("JPush", "No network");
                }
                break;

            default:
                Logger.logEvent("JPush", "Failed with errorCode = " + responseCode);
        }
    }
}
