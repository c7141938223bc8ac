/*
 * Receives the push SDK's broadcasts and routes them by action, logging each broadcast's extras
 * first. A received notification has its id saved under its command. An opened one is reported
 * back to the SDK and dispatched to a screen. A connection change to disconnected triggers
 * resumePush.
 */
package com.ralretec.microcampus.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ralretec.microcampus.util.Logger;

public class ZSXYJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Assumes the broadcast carries extras, because bundleToString iterates the bundle without
        // a null check.
        Bundle bundle = intent.getExtras();
        Logger.logEvent("JPush", "[MyJPushReceiver] onReceive - " + intent.getAction() + "extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.logEvent("JPush", "接收到推送下来的通知");
            // The notification id and the JSON extra together let saveExternalStatus map a command
            // to its notification.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
            PushManager.saveExternalStatus(content,notifactionId);
        }else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.logEvent("JPush", "用户点击打开了通知");
            // The opening is reported with the message id before navigation starts.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            PushManager.dispatchPushMessage(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
            // A missing extra reads as false, which counts as disconnected and also triggers
            // resumePush.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            if(!connected){
                JPushInterface.resumePush(context);
            }
            Log.e("JPush", "[MyJPushReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Logger.logEvent("JPush", " Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Reads each key with a getter that matches its known type: the notification id as int, the
     * connection flag as boolean, and everything else as a string. getString on a non-string value
     * returns null.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
