/*
 * Stand-in for the maker's configuration platform (outside this product): accepts nodes that are
 * instances of a class or interface.
 */
package com.lanbelor.codesystem.model;

import com.lanbelor.codesystem.access.CodeObject;

public class COBIteratorFilterClass implements COBIteratorFilter {

    private final Class<?> type;

    public COBIteratorFilterClass(Class<?> type) {
        this.type = type;
    }

    @Override
    public boolean accept(CodeObject node) {
        return type.isInstance(node);
    }
}
