/*
 * Stand-in for the maker's configuration platform (outside this product): a node of a loaded configuration
 * (one XML element).
 */
package com.lanbelor.codesystem.access;

public interface CodeObject {

    /** The XML element name. */
    String getElemName();

    /** The "key" attribute, or the element name when there is none. */
    String getKey();
}
