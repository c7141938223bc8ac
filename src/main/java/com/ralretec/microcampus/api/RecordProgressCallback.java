/*
 * Turns the running byte counts of an upload into whole percentages on a MessageRecord and reports
 * them, throttled so most writes produce no callback.
 */
package com.ralretec.microcampus.api;

import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.Logger;

class RecordProgressCallback implements FormUploader.ByteCountListener {
    private final long totalBytes;
    private final FormUploader.RecordProgressListener listener;
    private final MessageRecord record;

    private long lastUpdateTime = -1;
    private final long minIntervalMs = 10000;

    private int lastPercent = 0;

    RecordProgressCallback(long totalBytes, FormUploader.RecordProgressListener listener, MessageRecord record) {
        this.totalBytes = totalBytes;
        this.listener = listener;
        this.record = record;
    }

    @Override
    public void onBytesTransferred(long transferredBytes) {
        // Reports go out only when time or progress calls for it and the percentage differs from
        // the last one sent. The first call always passes the time test because lastUpdateTime
        // starts at -1. With a total of 1000: 150 bytes reports 15; 300 bytes within 10 s is
        // skipped, since 30-15 is not over 20; 400 bytes reports 40.
        int percentDone = (int) Math.floor(transferredBytes * 1d / totalBytes * 100);
        boolean changed = percentDone != 0 && lastUpdateTime == -1;
        changed = changed || System.currentTimeMillis() - lastUpdateTime > minIntervalMs;
        changed = changed || percentDone - lastPercent > 20 || percentDone == 100;
        if (changed) {
            // The timestamp moves even when the check below finds the percentage unchanged.
            lastUpdateTime = System.currentTimeMillis();
        } else {
            return;
        }
        if (lastPercent == percentDone) {
            return;
        }
        Logger.debug(FormUploader.tag, "transfered byte length: " + transferredBytes);

        lastPercent = percentDone;
        if (listener != null) {
            record.setProgress(percentDone);
            listener.onProgress(record, 1);
        }
    }

}
