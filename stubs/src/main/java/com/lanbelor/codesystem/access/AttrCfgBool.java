/*
 * Stand-in for the maker's configuration platform (outside this product): a true/false attribute of a node (see
 * COBCfgValueBase for the look-up); any text but "true" (any case) is false.
 */
package com.lanbelor.codesystem.access;

import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class AttrCfgBool extends COBCfgValueBase<Boolean> {

    private final String attr;

    public AttrCfgBool(String attr, Class<?> owner, COBCfgValueResolver resolver, Boolean defaultValue, boolean mandatory, String description) {
        super(owner, resolver, defaultValue, mandatory, description);
        this.attr = attr;
    }

    @Override
    protected Boolean lookup(SusiResourceImpl node) {
        String value = node.getAttrVal(attr);
        return value == null ? null : Boolean.valueOf(value);
    }
}
