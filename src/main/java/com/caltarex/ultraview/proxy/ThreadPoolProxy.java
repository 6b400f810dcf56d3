/*
 * Wraps a ThreadPoolExecutor whose core and maximum sizes are equal and whose queue is unbounded.
 * At most poolSize tasks run at once, and the rest wait in arrival order.
 */
package com.caltarex.ultraview.proxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the UI thread on a pool of fixed size.
 */
public class ThreadPoolProxy {
    private final ThreadPoolExecutor mExecutor;

    public ThreadPoolProxy(int poolSize) {
        mExecutor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
