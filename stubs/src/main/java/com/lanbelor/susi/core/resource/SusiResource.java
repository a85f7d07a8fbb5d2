/*
 * Stand-in for the maker's configuration platform (outside this product): a configuration node as its users
 * see it.
 */
package com.lanbelor.susi.core.resource;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;

public interface SusiResource extends CodeObject {

    /** The attribute's text, or null when the element has no such attribute. */
    String getAttrVal(String name);

    /** The first node below this one (depth first, in file order) with the key. */
    SusiResource resolveHierarchical(String key) throws CodeSystemException;
}
