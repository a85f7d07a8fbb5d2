/*
 * Stand-in for the maker's unit of parallel work (outside this product): exec(input) runs on a
 * pool thread for MultiRunnableContainer.
 */
package com.lanbelor.generalpurpose.utils.thread;

import com.lanbelor.translog.log.msg.STL;

import java.util.concurrent.Callable;

public abstract class BaseMultiRunnable<I, O> implements Callable<O> {
    private final String name;
    private final I input;
    private final STL stl;

    public BaseMultiRunnable(String name, I input, STL stl) {
        this.name = name;
        this.input = input;
        this.stl = stl;
    }

    public abstract O exec(I input) throws Throwable;

    @Override
    public O call() throws Exception {
        try {
            return exec(input);
        } catch (Exception | Error e) {
            stl.error("runnable " + name + " failed", e);
            throw e;
        } catch (Throwable t) {
            stl.error("runnable " + name + " failed", t);
            throw new Exception(t);
        }
    }
}
