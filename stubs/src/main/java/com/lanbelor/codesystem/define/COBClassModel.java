/*
 * Stand-in for the maker's configuration platform (outside this product): the class model, which maps
 * configuration element names to the node classes the loader creates for them.
 */
package com.lanbelor.codesystem.define;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lanbelor.susi.core.resource.SusiResourceImpl;

public final class COBClassModel {

    private static final COBClassModel INSTANCE = new COBClassModel();

    private final Map<String, Class<? extends SusiResourceImpl>> classes = new ConcurrentHashMap<>();

    public static COBClassModel instance() {
        return INSTANCE;
    }

    /** Elements named {@code name} load as {@code type}, which must extend SusiResourceImpl. */
    public void addClassDef(String name, Class<?> type, String description) {
        if (!SusiResourceImpl.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " (" + description + ") is no SusiResourceImpl");
        }
        classes.put(name, type.asSubclass(SusiResourceImpl.class));
    }

    /** The class registered for an element name, or null. */
    public Class<? extends SusiResourceImpl> classDef(String name) {
        return classes.get(name);
    }
}
