/*
 * Stand-in for the maker's configuration platform (outside this product): accepts nodes whose
 * attribute active is not "false".
 */
package com.lanbelor.codesystem.model;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.susi.core.resource.SusiResource;

public class COBIteratorFilterActive implements COBIteratorFilter {

    @Override
    public boolean accept(CodeObject node) {
        return !(node instanceof SusiResource) || !"false".equalsIgnoreCase(((SusiResource) node).getAttrVal("active"));
    }
}
