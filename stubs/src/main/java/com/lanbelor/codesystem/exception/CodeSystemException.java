/*
 * Stand-in for the maker's configuration platform (outside this product): a configuration that cannot be
 * loaded or a configuration value that is missing or wrong.
 */
package com.lanbelor.codesystem.exception;

public class CodeSystemException extends Exception {

    private static final long serialVersionUID = 1L;

    public CodeSystemException(String message) {
        super(message);
    }

    public CodeSystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
