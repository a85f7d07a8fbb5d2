/*
 * Stand-in for the maker's configuration platform (outside this product): the trust store element
 * <TrustStore file="..." password="..." type="PKCS12"/> (file as for KeyStore).
 */
package com.lanbelor.susi.core.config;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.config.interfaces.security.TrustStoreCfg;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class TrustStoreCfgImpl extends SusiResourceImpl implements TrustStoreCfg {

    private static final long serialVersionUID = 1L;

    private transient KeyStore trustStore;
    private transient List<X509Certificate> certificates;

    @Override
    public void afterInitCS() throws CodeSystemException {
        trustStore = KeyStoreCfgImpl.read(this);
        certificates = new ArrayList<>();
        try {
            for (String alias : Collections.list(trustStore.aliases())) {
                Certificate certificate = trustStore.getCertificate(alias);
                if (certificate instanceof X509Certificate) {
                    certificates.add((X509Certificate) certificate);
                }
            }
        } catch (KeyStoreException e) {
            throw new CodeSystemException("Cannot read the certificates of " + getAttrVal("file"), e);
        }
    }

    @Override
    public KeyStore trustStore() {
        return trustStore;
    }

    @Override
    public List<X509Certificate> trustedCertificates() {
        return certificates;
    }
}
