/*
 * Receives the result of one MessageFetcher request. On success it saves the newest message count,
 * starts the service for the message-get action with the events attached, and may start the XMPP
 * service. On error it either treats code 201 as the end of the fetch or retries with the same
 * arguments.
 */
package com.ralretec.microcampus.api;

import android.content.Intent;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.xmpp.XmppServiceController;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

class FetchCallback implements MessageFetcher.Callback {
    private final boolean notifyOnSuccess;

    private final String lastCount;

    /**
     * Number of retries allowed after the first request; with 3, at most four requests are made.
     */
    private final int maxRetries;

    private final MessageFetcher fetcher;

    private final String endCount;

    private final int size;

    /** 已重试的次数 */
    private int attempts;

    FetchCallback(boolean notifyOnSuccess, String lastCount, int count, MessageFetcher fetcher, String endCount,
            int size) {
        this.notifyOnSuccess = notifyOnSuccess;
        this.lastCount = lastCount;
        maxRetries = count;
        this.fetcher = fetcher;
        this.endCount = endCount;
        this.size = size;
        attempts = 0;
    }

    public void onSuccess(String newCount, ArrayList<MessageEvent> events) {
        /** 保存最新的消息 ID */
        UserPreferences.getInstance().setLastMessageCount(newCount);

        Intent intent = new Intent("com.ralretec.zhangshangxiyou.xmpp.action.MESSAGE_GET").setPackage(MicroCampusApp.getInstance().getPackageName());
        intent.putParcelableArrayListExtra("data_notify_json", events);
        MicroCampusApp.getInstance().startService(intent);
        if (notifyOnSuccess) {
            if (UserPreferences.getInstance().getHasTutor().equals("1")) {
                XmppServiceController.getInstance(MicroCampusApp.getInstance()).startService();
            }
        }
    }

    public void onError(int errorCode, Throwable throwable) {

        // Code 201 can arrive as either an HTTP status or the JSON code from MessageFetcher; it
        // ends the fetch without a retry.
        if (notifyOnSuccess && errorCode == 201) {
            if ("-1".equals(lastCount)) {
                /** 首次获取时将历史消息数量设为 0 */
                UserPreferences.getInstance().setLastMessageCount("0_0");
            }
            XmppServiceController.getInstance(MicroCampusApp.getInstance()).startService();
        } else {
            /** 重试加载 */
            attempts++;
            if (attempts <= maxRetries) {
                // Retries reuse the original lastCount, not a count saved by a later success, and
                // pass this same callback so attempts keeps counting.
                fetcher.fetch(lastCount, endCount, size, this);
            }
        }
    }
}
