/*
 * Runs on PhotoUploader's background thread. It uploads the file and reads the "url" field from
 * the JSON reply. It then sends the uploader's handler either a what 0 message carrying that URL
 * or a what -1 failure message.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

class UploadRunnable implements Runnable {
    final PhotoUploader uploader;

    UploadRunnable(PhotoUploader photoUploader) {
        this.uploader = photoUploader;
    }

    @Override
    public void run() {
        String response = this.uploader.uploadFile(this.uploader.filePath, this.uploader.fileName);
        Map map = new HashMap();
        // A null or empty response means the upload itself failed.
        if (TextUtils.isEmpty(response)) {
            Message message = new Message();
            message.what = -1;
            this.uploader.handler.sendMessage(message);
            return;
        }
        String url;
        // A reply that is not valid JSON, or a url value that is not a string, throws a
        // RuntimeException; the catch turns that into a missing URL, so the thread still reports
        // failure.
        try {
            map = JSON.parseObject(response, Map.class);
            url = (String) map.get("url");
        } catch (RuntimeException e) {
            url = null;
        }
        // A reply such as {"url":""}, or one without a "url" key, is also reported as a failure.
        if (TextUtils.isEmpty(url)) {
            Message message2 = new Message();
            message2.what = -1;
            this.uploader.handler.sendMessage(message2);
            return;
        }
        Message message3 = new Message();
        message3.what = 0;
        message3.obj = url;
        this.uploader.handler.sendMessage(message3);
    }
}
