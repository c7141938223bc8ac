/*
 * Runs the push SDK's tag and alias calls from messages posted by PushManager and by the retry
 * callbacks, so first calls and delayed retries take one path. msg.obj carries either the alias
 * string or the tag set, and the results go to PushManager's shared callbacks.
 */
package com.ralretec.microcampus.push;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.ralretec.microcampus.util.Logger;

import java.util.Set;

class PushHandler extends Handler {
    public static final int MSG_SET_ALIAS = 1001;
    public static final int MSG_SET_TAGS = 1002;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_SET_ALIAS:
                Logger.logEvent("JPush", "Set alias in handler.");
                JPushInterface.setAlias(PushManager.appContext, (String) msg.obj, PushManager.aliasCallback);
                break;

            case MSG_SET_TAGS:
                Logger.logEvent("JPush", "Set tags in handler.");
                // Tags are sent with a null alias argument.
                JPushInterface.setAliasAndTags(PushManager.appContext, null, (Set<String>) msg.obj, PushManager.tagCallback);
                break;

            default:
                Logger.logEvent("JPush", "Unhandled msg - " + msg.what);
        }
    }
}
