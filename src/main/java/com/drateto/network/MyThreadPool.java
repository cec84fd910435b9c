/*
 * Runs tasks on one process-wide ThreadPoolExecutor built in a static initializer. Because the
 * queue is a SynchronousQueue, execute hands each task straight to an idle or new thread. With 50
 * threads already busy, the executor's default policy rejects the task with
 * RejectedExecutionException.
 */
package com.drateto.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MyThreadPool {


    private static int corePoolSize = 5;


    private static int maximumPoolSize = 50;

    /**
     * Milliseconds, matching the TimeUnit passed below, so it is 10 seconds; idle threads beyond
     * the five core threads end after this.
     */
    private static int keepAliveTime = 10000;

    private static BlockingQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();

    private static ThreadFactory threadFactory;


    private static ThreadPoolExecutor executor;

    static {
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Threads are named "myThreadPool thread:0", ":1" and so on, in creation order.
                return new Thread(r, new StringBuilder("myThreadPool thread:").append(this.threadCounter.getAndIncrement()).toString());
            }
        };
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                TimeUnit.MILLISECONDS, workQueue, threadFactory);
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }

}
