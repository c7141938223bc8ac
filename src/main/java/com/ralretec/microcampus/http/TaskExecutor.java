/*
 * Gives the app one shared thread pool through a lazily created singleton. It runs 3 core threads
 * and grows to at most 10 only once the 64-slot queue is full; the extra threads end after 1 s
 * idle.
 */
package com.ralretec.microcampus.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TaskExecutor instance = null;

    private ExecutorService executor = new ThreadPoolExecutor(3, 10, 1000L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(64), new DiscardingRejectionHandler(this));

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // A null task is dropped quietly instead of reaching the pool.
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }
}
