/*
 * Stand-in for the maker's transaction-log content (outside this product): a named piece of text
 * that STL.addContent writes.
 */
package com.lanbelor.translog.log.obj;

public abstract class STLContent {
    private final String name;

    protected STLContent(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public abstract String text();
}
