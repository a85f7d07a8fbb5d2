/*
 * Stand-in for the maker's configuration platform (outside this product): a listener told when a code system
 * reloads: reloadStart with the old one, reloadFinihsed with the newly loaded one.
 */
package com.lanbelor.codesystem.access;

public interface CSListener {

    void reloadStart(SpiritCodeSystem cs);

    void reloadFinihsed(SpiritCodeSystem cs);
}
