/*
 * Stand-in for the maker's configuration platform (outside this product): the thread pool
 * element <ThreadPool key="..."/>: a pool that adds threads as tasks come and drops idle
 * ones (daemon threads, made on first use).
 */
package com.lanbelor.susi.core.service.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lanbelor.generalpurpose.utils.thread.pool.DynamicThreadPool;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class SusiDynamicThreadPool extends SusiResourceImpl implements DynamicThreadPool {

    private static final long serialVersionUID = 1L;

    private transient ExecutorService pool;

    @Override
    public synchronized ExecutorService getPool() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, getKey());
                thread.setDaemon(true);
                return thread;
            });
        }
        return pool;
    }
}
