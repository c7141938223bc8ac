/*
 * Rejection policy that drops any task a pool refuses: the runnable never runs and the submitter
 * gets no exception or signal.
 */
package com.ralretec.microcampus.http;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class DiscardingRejectionHandler implements RejectedExecutionHandler {

    final TaskExecutor owner;

    DiscardingRejectionHandler(final TaskExecutor ownerObject) {
        owner = ownerObject;
    }

    @Override
    public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        return;
    }

}
