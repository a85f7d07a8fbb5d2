/*
 * Stand-in for the maker's configuration platform (outside this product): a whole-number attribute of a node (see
 * COBCfgValueBase for the look-up); text that is no number is an error.
 */
package com.lanbelor.codesystem.access;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class AttrCfgInt extends COBCfgValueBase<Integer> {

    private final String attr;

    public AttrCfgInt(String attr, Class<?> owner, COBCfgValueResolver resolver, Integer defaultValue, boolean mandatory, String description) {
        super(owner, resolver, defaultValue, mandatory, description);
        this.attr = attr;
    }

    @Override
    protected Integer lookup(SusiResourceImpl node) throws CodeSystemException {
        return node.getAttrVal(attr) == null ? null : node.getAttrValInt(attr);
    }
}
