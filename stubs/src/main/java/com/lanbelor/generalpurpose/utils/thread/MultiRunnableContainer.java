/*
 * Stand-in for the maker's parallel-work container (outside this product): runs the added
 * runnables on the given pool, at most maxThreads of them at once, and waits for them.
 */
package com.lanbelor.generalpurpose.utils.thread;

import com.lanbelor.translog.log.msg.STL;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

public class MultiRunnableContainer<I, O> {
    private final String name;
    private final STL stl;
    private final ExecutorService pool;
    private final Semaphore slots;
    private final List<Future<O>> running = new ArrayList<>();

    public MultiRunnableContainer(String name, int maxThreads, STL stl, ExecutorService pool) {
        this.name = name;
        this.stl = stl;
        this.pool = pool;
        this.slots = new Semaphore(Math.max(1, maxThreads));
    }

    /** Starts the runnable on the pool; blocks while maxThreads of this container's runnables run. */
    public synchronized void add(BaseMultiRunnable<I, O> runnable) {
        slots.acquireUninterruptibly();
        try {
            running.add(pool.submit(() -> {
                try {
                    return runnable.call();
                } finally {
                    slots.release();
                }
            }));
        } catch (RuntimeException e) {
            slots.release();
            throw e;
        }
    }

    /** Waits for every runnable added so far; the first failure is rethrown after all have ended. */
    public synchronized void waitForAll() throws Throwable {
        Throwable failure = null;
        for (Future<O> future : running) {
            try {
                future.get();
            } catch (ExecutionException e) {
                if (failure == null) {
                    failure = e.getCause();
                }
            }
        }
        running.clear();
        if (failure != null) {
            stl.error(name + ": a runnable failed", failure);
            throw failure;
        }
    }
}
