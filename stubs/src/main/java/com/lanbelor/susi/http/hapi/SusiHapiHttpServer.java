/*
 * Stand-in for the maker's HAPI FHIR servlet base (outside this product): a HAPI RestfulServer
 * that gives each request its own transaction log (STL, request attribute "LOGGER"), named
 * after the service that serves it, and commits the log when the request is done.
 */
package com.lanbelor.susi.http.hapi;

import ca.uhn.fhir.rest.server.RestfulServer;

import com.lanbelor.susi.http.SusiHttpService;
import com.lanbelor.translog.log.msg.STL;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SusiHapiHttpServer extends RestfulServer {
    private static final long serialVersionUID = 1L;

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        SusiHttpService cfg = SusiUtil.getServiceCfg(request);
        STL stl = new STL(cfg != null ? cfg.getKey() : getClass().getName(), UUID.randomUUID().toString());
        request.setAttribute(SusiUtil.LOGGER, stl);
        try {
            super.service(request, response);
        } finally {
            stl.commit();
        }
    }
}
