/*
 * Stand-in for the maker's configuration platform (outside this product): a TCP endpoint.
 */
package com.lanbelor.config.interfaces;

import com.lanbelor.config.interfaces.security.SSLConfig;
import com.lanbelor.config.interfaces.security.SSLConfigType;

public interface TCPE {

    String host();

    int port();

    boolean isSecure();

    /** Connect timeout in seconds (0 when not given). */
    int connecTimeout();

    /** The endpoint's SSL configuration of the given side, or null. */
    SSLConfig sslConfig(SSLConfigType type);
}
