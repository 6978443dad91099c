/*
 * Runs tasks on a lazily created, process-wide cached thread pool.
 */
package com.evtatix.inesdk.support;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器。
 */
public class TaskExecutor {


    private static ExecutorService executor;


    private static Executor getExecutor() {
        // Double-checked creation under the class lock builds the pool once. With no core threads,
        // no thread limit and a SynchronousQueue, each task goes to an idle thread or a new one,
        // and idle threads end after 60 seconds.
        if (executor == null) {
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>());
                }
            }
        }

        return executor;
    }


    /**
     * 执行任务。
     *
     * @param runnable 需要执行的任务对象。
     */
    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
