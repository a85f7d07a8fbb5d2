/*
 * Stand-in for the maker's configuration platform (outside this product): a loaded configuration file: look-ups among the
 * root's children and reload listeners.
 */
package com.lanbelor.susi.core;

import com.lanbelor.codesystem.access.CSListener;
import com.lanbelor.susi.core.resource.ResourceFilter;

public interface SusiCfg {

    ResourceFilter filter();

    void addListener(CSListener listener);
}
