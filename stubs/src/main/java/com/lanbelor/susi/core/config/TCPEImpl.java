/*
 * Stand-in for the maker's configuration platform (outside this product): the TCP endpoint element
 * <TCP host="..." port="..." isSecure="true" connectTimeout="seconds"> with SSLConfig children.
 */
package com.lanbelor.susi.core.config;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.config.interfaces.TCPE;
import com.lanbelor.config.interfaces.security.SSLConfig;
import com.lanbelor.config.interfaces.security.SSLConfigType;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class TCPEImpl extends SusiResourceImpl implements TCPE {

    private static final long serialVersionUID = 1L;

    private int port;
    private int connectTimeout;

    @Override
    public void afterInitCS() throws CodeSystemException {
        port = getAttrValInt("port");
        connectTimeout = getAttrValInt("connectTimeout");
    }

    @Override
    public String host() {
        return getAttrVal("host");
    }

    @Override
    public int port() {
        return port;
    }

    @Override
    public boolean isSecure() {
        return getAttrValBool("isSecure");
    }

    @Override
    public int connecTimeout() {
        return connectTimeout;
    }

    @Override
    public SSLConfig sslConfig(SSLConfigType type) {
        for (CodeObject child : getChilds()) {
            if (child instanceof SSLConfigImpl && ((SSLConfigImpl) child).type() == type) {
                return (SSLConfig) child;
            }
        }
        return null;
    }
}
