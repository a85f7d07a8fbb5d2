/*
 * Stand-in for the maker's configuration platform (outside this product): a test on configuration nodes,
 * used by filter().findObject and COBCfg.
 */
package com.lanbelor.codesystem.model;

import com.lanbelor.codesystem.access.CodeObject;

public interface COBIteratorFilter {

    boolean accept(CodeObject node);
}
