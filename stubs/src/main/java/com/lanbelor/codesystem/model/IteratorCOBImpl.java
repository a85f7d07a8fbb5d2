/*
 * Stand-in for the maker's configuration platform (outside this product): picks the nodes of one class out of
 * a list of nodes, in order.
 */
package com.lanbelor.codesystem.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IteratorCOBImpl<T> {

    private final List<T> list = new ArrayList<>();

    public IteratorCOBImpl(Class<T> type, Collection<?> nodes) {
        for (Object node : nodes) {
            if (type.isInstance(node)) {
                list.add(type.cast(node));
            }
        }
    }

    public List<T> getList() {
        return list;
    }
}
