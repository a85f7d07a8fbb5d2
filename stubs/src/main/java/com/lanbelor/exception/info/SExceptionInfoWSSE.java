/*
 * Stand-in for the maker's web-service-security exception kinds (outside this product).
 */
package com.lanbelor.exception.info;

public class SExceptionInfoWSSE extends SExceptionInfo {
    public static final SExceptionInfoWSSE AssertionElementIsNull = new SExceptionInfoWSSE("AssertionElementIsNull");

    protected SExceptionInfoWSSE(String name) {
        super(name);
    }
}
