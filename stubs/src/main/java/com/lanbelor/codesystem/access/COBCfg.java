/*
 * Stand-in for the maker's configuration platform (outside this product): a configuration node looked up among the
 * children of a node (and of its parents with COB_AND_PARENTS): the first child the filter
 * accepts that is an instance of the given type.
 */
package com.lanbelor.codesystem.access;

import com.lanbelor.codesystem.model.COBIteratorFilter;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class COBCfg<T> extends COBCfgValueBase<T> {

    private final COBIteratorFilter filter;
    private final Class<?> type;

    public COBCfg(COBIteratorFilter filter, Class<?> owner, COBCfgValueResolver resolver, Class<?> type, T defaultValue, boolean mandatory, String description) {
        super(owner, resolver, defaultValue, mandatory, description);
        this.filter = filter;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T lookup(SusiResourceImpl node) {
        for (CodeObject child : node.getChilds()) {
            if (filter.accept(child) && type.isInstance(child)) {
                return (T) child;
            }
        }
        return null;
    }
}
