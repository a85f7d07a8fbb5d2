/*
 * Stand-in for the maker's configuration platform (outside this product): a UDP endpoint.
 */
package com.lanbelor.config.interfaces;

public interface UDPE {

    String host();

    int port();
}
