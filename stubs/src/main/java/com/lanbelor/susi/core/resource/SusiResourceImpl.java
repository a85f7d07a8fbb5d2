/*
 * Stand-in for the maker's configuration platform (outside this product): the configuration node. The
 * loader (SusiResourceLoader) creates one per XML element, as the class registered for the
 * element name in COBClassModel or as a plain SusiResourceImpl, fills in its attributes, key and
 * children, and then calls afterInitCS() children first. start() is the service hook that
 * COBMainInstanceDeployer calls after loading (see there).
 */
package com.lanbelor.susi.core.resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;

public class SusiResourceImpl implements SusiResource, CodeObject, Serializable {

    private static final long serialVersionUID = 1L;

    String elemName;
    String key;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final ArrayList<CodeObject> childs = new ArrayList<>();
    SusiResourceImpl parent;

    /** Called once the whole file is read, children before their parent; an exception fails the load. */
    public void afterInitCS() throws CodeSystemException {
    }

    /**
     * Service hook: COBMainInstanceDeployer.deploy() calls it on every node of every configuration
     * it loads, in file order (parents before children), once loading is done. A node that is a
     * service overrides it to start itself; the default does nothing.
     */
    public void start() throws Throwable {
    }

    @Override
    public String getElemName() {
        return elemName;
    }

    @Override
    public String getKey() {
        return key;
    }

    /** The child nodes in file order (an empty list when there are none). */
    public ArrayList<CodeObject> getChilds() {
        return childs;
    }

    /** The parent node, null for the root. */
    public SusiResourceImpl getParent() {
        return parent;
    }

    @Override
    public String getAttrVal(String name) {
        return attrs.get(name);
    }

    /** true only when the attribute is "true" (any case). */
    public boolean getAttrValBool(String name) {
        return getAttrValBool(name, false);
    }

    public boolean getAttrValBool(String name, boolean defaultValue) {
        String value = attrs.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** 0 when the attribute is absent. */
    public int getAttrValInt(String name) throws CodeSystemException {
        String value = attrs.get(name);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new CodeSystemException("Attribute " + name + "=\"" + value + "\" of " + elemName + " [" + key + "] is no number");
        }
    }

    /** The raw "value" attribute. */
    public String getValue() {
        return attrs.get("value");
    }

    public ResourceFilter filter() {
        return new ResourceFilter(this);
    }

    @Override
    public SusiResource resolveHierarchical(String key) throws CodeSystemException {
        return (SusiResource) filter().findObject(key, true);
    }
}
