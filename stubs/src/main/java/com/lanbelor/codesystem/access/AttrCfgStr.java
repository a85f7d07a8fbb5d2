/*
 * Stand-in for the maker's configuration platform (outside this product): a text attribute of a node (see
 * COBCfgValueBase for the look-up).
 */
package com.lanbelor.codesystem.access;

import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class AttrCfgStr extends COBCfgValueBase<String> {

    private final String attr;

    public AttrCfgStr(String attr, Class<?> owner, COBCfgValueResolver resolver, String defaultValue, boolean mandatory, String description) {
        super(owner, resolver, defaultValue, mandatory, description);
        this.attr = attr;
    }

    @Override
    protected String lookup(SusiResourceImpl node) {
        return node.getAttrVal(attr);
    }
}
