/*
 * Stand-in for the maker's configuration platform (outside this product): a loaded configuration (code
 * system), as handed to listeners.
 */
package com.lanbelor.codesystem.access;

public interface SpiritCodeSystem {
}
