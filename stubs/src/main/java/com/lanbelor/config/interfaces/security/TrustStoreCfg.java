/*
 * Stand-in for the maker's configuration platform (outside this product): a trust store file.
 */
package com.lanbelor.config.interfaces.security;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

public interface TrustStoreCfg {

    KeyStore trustStore();

    /** Every certificate of the trust store. */
    List<X509Certificate> trustedCertificates();
}
