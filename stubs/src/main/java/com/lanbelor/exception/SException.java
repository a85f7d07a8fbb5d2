/*
 * Stand-in for the maker's checked exception (outside this product): a message with its kind and
 * the place that raised it.
 */
package com.lanbelor.exception;

import com.lanbelor.exception.info.SExceptionInfo;

public class SException extends Exception {
    private static final long serialVersionUID = 1L;

    public SException(SExceptionInfo info, String message, String where) {
        super(info + " in " + where + ": " + message);
    }
}
