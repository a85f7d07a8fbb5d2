/*
 * Stand-in for the maker's configuration platform (outside this product): a configuration value of a node,
 * looked up on the node only (COB_ONLY) or on the node and then each parent in turn
 * (COB_AND_PARENTS); the default when none is found, an error when it is mandatory.
 */
package com.lanbelor.codesystem.access;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public abstract class COBCfgValueBase<T> {

    public enum COBCfgValueResolver {
        COB_ONLY, COB_AND_PARENTS
    }

    private final Class<?> owner;
    private final COBCfgValueResolver resolver;
    private final T defaultValue;
    private final boolean mandatory;
    private final String description;

    protected COBCfgValueBase(Class<?> owner, COBCfgValueResolver resolver, T defaultValue, boolean mandatory, String description) {
        this.owner = owner;
        this.resolver = resolver;
        this.defaultValue = defaultValue;
        this.mandatory = mandatory;
        this.description = description;
    }

    /** The value found on one node, or null. */
    protected abstract T lookup(SusiResourceImpl node) throws CodeSystemException;

    public T value(SusiResourceImpl node) throws CodeSystemException {
        for (SusiResourceImpl n = node; n != null; n = resolver == COBCfgValueResolver.COB_AND_PARENTS ? n.getParent() : null) {
            T value = lookup(n);
            if (value != null) {
                return value;
            }
        }
        if (mandatory) {
            throw new CodeSystemException("Mandatory " + description + " of " + owner.getSimpleName() + " [" + node.getKey() + "] is missing");
        }
        return defaultValue;
    }
}
