/*
 * Stand-in for the maker's configuration platform (outside this product): the UDP endpoint element
 * <UDP host="..." port="..."/>.
 */
package com.lanbelor.susi.core.config;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.config.interfaces.UDPE;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class UDPEImpl extends SusiResourceImpl implements UDPE {

    private static final long serialVersionUID = 1L;

    private int port;

    @Override
    public void afterInitCS() throws CodeSystemException {
        port = getAttrValInt("port");
    }

    @Override
    public String host() {
        return getAttrVal("host");
    }

    @Override
    public int port() {
        return port;
    }
}
