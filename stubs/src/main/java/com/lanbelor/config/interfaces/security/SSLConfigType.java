/*
 * Stand-in for the maker's configuration platform (outside this product): the side an SSL
 * configuration is for.
 */
package com.lanbelor.config.interfaces.security;

public enum SSLConfigType {
    Client, Server
}
