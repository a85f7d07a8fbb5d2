/*
 * Stand-in for the maker's exception kinds (outside this product): the kind an SException names.
 */
package com.lanbelor.exception.info;

public class SExceptionInfo {
    public static final SExceptionInfo HttpRequestFailed = new SExceptionInfo("HttpRequestFailed");

    private final String name;

    protected SExceptionInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
