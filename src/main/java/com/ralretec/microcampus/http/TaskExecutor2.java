/*
 * Process-wide pool of three threads with an unbounded queue; while the pool is running, tasks
 * beyond three wait in order rather than being rejected.
 */
package com.ralretec.microcampus.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor2 {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile TaskExecutor2 instance = null;

    private ExecutorService executor = new ThreadPoolExecutor(3, 3, 1000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());


    public static TaskExecutor2 getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor2.class) {
                if (instance == null) {
                    instance = new TaskExecutor2();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }

    /**
     * Queued tasks still finish; clearing instance makes the next getInstance build a new pool.
     */
    public void shutdown() {
        if (instance != null) {
            synchronized (TaskExecutor2.class) {
                if (instance.executor != null) {
                    instance.executor.shutdown();
                    instance = null;
                }
            }
        }
    }
}
