/*
 * Stand-in for the maker's configuration platform (outside this product): accepts the nodes with a
 * given key.
 */
package com.lanbelor.codesystem.model;

import com.lanbelor.codesystem.access.CodeObject;

public class COBIteratorFilterIndexed implements COBIteratorFilter {

    private final String key;

    public COBIteratorFilterIndexed(String key) {
        this.key = key;
    }

    @Override
    public boolean accept(CodeObject node) {
        return key.equals(node.getKey());
    }
}
