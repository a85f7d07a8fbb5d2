/*
 * Stand-in for the maker's configuration platform (outside this product): look-ups among the children (or all
 * the nodes below) of one configuration node, returned by filter(). A look-up that is not
 * mandatory gives null when nothing matches; a mandatory one throws CodeSystemException.
 */
package com.lanbelor.susi.core.resource;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.COBIteratorFilter;
import com.lanbelor.codesystem.model.COBIteratorFilterIndexed;
import com.lanbelor.config.interfaces.TCPE;
import com.lanbelor.config.interfaces.UDPE;

public class ResourceFilter {

    private final SusiResourceImpl node;

    ResourceFilter(SusiResourceImpl node) {
        this.node = node;
    }

    /** The child with the key, or null. */
    public SusiResource resource(String key) {
        return (SusiResource) find(node, new COBIteratorFilterIndexed(key), false);
    }

    @SuppressWarnings("unchecked")
    public <T> T resource(String key, boolean mandatory) throws CodeSystemException {
        return (T) findObject(new COBIteratorFilterIndexed(key), mandatory, false);
    }

    /** The first node below (depth first, in file order) with the key. */
    public CodeObject findObject(String key, boolean mandatory) throws CodeSystemException {
        return findObject(new COBIteratorFilterIndexed(key), mandatory, true);
    }

    /** The first child (recursive: the first node below, depth first) the filter accepts. */
    public CodeObject findObject(COBIteratorFilter filter, boolean mandatory, boolean recursive) throws CodeSystemException {
        CodeObject found = find(node, filter, recursive);
        if (found == null && mandatory) {
            throw new CodeSystemException("No matching configuration found below " + node.getElemName() + " [" + node.getKey() + "]");
        }
        return found;
    }

    /** The TCP endpoint child with the key, or null. */
    public TCPE tcpEndpoint(String key) {
        SusiResource found = resource(key);
        return found instanceof TCPE ? (TCPE) found : null;
    }

    /** The UDP endpoint child with the key, or null. */
    public UDPE udpEndpoint(String key) {
        SusiResource found = resource(key);
        return found instanceof UDPE ? (UDPE) found : null;
    }

    private static CodeObject find(SusiResourceImpl node, COBIteratorFilter filter, boolean recursive) {
        for (CodeObject child : node.getChilds()) {
            if (filter.accept(child)) {
                return child;
            }
            if (recursive) {
                CodeObject found = find((SusiResourceImpl) child, filter, true);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
