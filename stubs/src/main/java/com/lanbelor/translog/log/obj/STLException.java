/*
 * Stand-in for the maker's transaction-log exception entry (outside this product): an exception,
 * optionally named, that STL.addException writes with its stack trace.
 */
package com.lanbelor.translog.log.obj;

public class STLException {
    private final Throwable exception;
    private final String name;

    public STLException(Throwable exception) {
        this(exception, "Exception");
    }

    public STLException(Throwable exception, String name) {
        this.exception = exception;
        this.name = name;
    }

    public Throwable exception() {
        return exception;
    }

    public String name() {
        return name;
    }
}
