/*
 * Stand-in for the maker's transaction-log string content (outside this product).
 */
package com.lanbelor.translog.log.obj;

public class STLContentString extends STLContent {
    private final String content;

    public STLContentString(String content, String name) {
        super(name);
        this.content = content;
    }

    @Override
    public String text() {
        return content;
    }
}
