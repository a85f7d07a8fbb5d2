/*
 * Stand-in for the maker's configuration platform (outside this product): accepts nodes that every
 * filter of the group accepts.
 */
package com.lanbelor.codesystem.model;

import com.lanbelor.codesystem.access.CodeObject;

public class COBIteratorFilterGroup implements COBIteratorFilter {

    private final COBIteratorFilter[] filters;

    public COBIteratorFilterGroup(COBIteratorFilter[] filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(CodeObject node) {
        for (COBIteratorFilter filter : filters) {
            if (!filter.accept(node)) {
                return false;
            }
        }
        return true;
    }
}
