/*
 * Stand-in for the maker's configuration platform (outside this product): a code system that keeps its reload listeners.
 */
package com.lanbelor.codesystem.model;

import java.util.List;

import com.lanbelor.codesystem.access.CSListener;
import com.lanbelor.codesystem.access.SpiritCodeSystem;

public interface CS extends SpiritCodeSystem {

    List<CSListener> listeners();
}
