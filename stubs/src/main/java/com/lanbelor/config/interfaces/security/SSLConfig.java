/*
 * Stand-in for the maker's configuration platform (outside this product): an endpoint's SSL (TLS)
 * configuration.
 */
package com.lanbelor.config.interfaces.security;

import java.util.List;

public interface SSLConfig {

    /** e.g. "TLSv1.2", null when not given. */
    String tlsVersion();

    /** The enabled cipher suites, null when not given. */
    List<String> cipherSuites();

    /** null when there is no KeyStore. */
    KeyStoreCfg keyStore();

    /** null when there is no TrustStore. */
    TrustStoreCfg trustStore();
}
