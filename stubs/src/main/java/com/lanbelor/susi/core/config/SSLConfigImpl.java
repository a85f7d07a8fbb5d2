/*
 * Stand-in for the maker's configuration platform (outside this product): the SSL configuration element
 * <SSLConfig type="Client|Server" (default Client) tlsVersion="TLSv1.2"
 * cipherSuites="comma separated"> with a KeyStore and a TrustStore child.
 */
package com.lanbelor.susi.core.config;

import java.util.ArrayList;
import java.util.List;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.config.interfaces.security.KeyStoreCfg;
import com.lanbelor.config.interfaces.security.SSLConfig;
import com.lanbelor.config.interfaces.security.SSLConfigType;
import com.lanbelor.config.interfaces.security.TrustStoreCfg;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class SSLConfigImpl extends SusiResourceImpl implements SSLConfig {

    private static final long serialVersionUID = 1L;

    private SSLConfigType type;

    @Override
    public void afterInitCS() throws CodeSystemException {
        String value = getAttrVal("type");
        try {
            type = value == null ? SSLConfigType.Client : SSLConfigType.valueOf(value);
        } catch (IllegalArgumentException e) {
            throw new CodeSystemException("SSLConfig type must be Client or Server, not " + value);
        }
    }

    SSLConfigType type() {
        return type;
    }

    @Override
    public String tlsVersion() {
        return getAttrVal("tlsVersion");
    }

    @Override
    public List<String> cipherSuites() {
        String value = getAttrVal("cipherSuites");
        if (value == null) {
            return null;
        }
        List<String> suites = new ArrayList<>();
        for (String suite : value.split(",")) {
            if (!suite.isBlank()) {
                suites.add(suite.trim());
            }
        }
        return suites;
    }

    @Override
    public KeyStoreCfg keyStore() {
        return child(KeyStoreCfg.class);
    }

    @Override
    public TrustStoreCfg trustStore() {
        return child(TrustStoreCfg.class);
    }

    private <T> T child(Class<T> type) {
        for (CodeObject child : getChilds()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }
}
