/*
 * Stand-in for the maker's configuration platform (outside this product): a thread pool
 * that grows and shrinks with the work.
 */
package com.lanbelor.generalpurpose.utils.thread.pool;

import java.util.concurrent.ExecutorService;

public interface DynamicThreadPool {

    ExecutorService getPool();
}
