/*
 * Stand-in for the maker's HTTP service (outside this product): a configuration element that,
 * when the deployer starts it (COBMainInstanceDeployer calls start(), which runs
 * serviceStart(STL)), serves one servlet with embedded Jetty on 127.0.0.1.
 * Attributes: servlet (the servlet class; without it the element serves nothing), port, path
 * (the servlet mapping, default "/*"). The servlet finds this element with
 * SusiUtil.getServiceCfg(request).
 */
package com.lanbelor.susi.http;

import com.lanbelor.susi.core.resource.SusiResourceImpl;
import com.lanbelor.translog.log.msg.STL;

import java.util.UUID;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class SusiHttpService extends SusiResourceImpl {
    private static final long serialVersionUID = 1L;

    /** The servlet context attribute that holds the service serving the context. */
    public static final String SERVICE_ATTRIBUTE = SusiHttpService.class.getName();

    private transient Server server;

    @Override
    public void start() throws Throwable {
        STL stl = new STL(getClass().getName(), UUID.randomUUID().toString());
        try {
            serviceStart(stl);
        } finally {
            stl.commit();
        }
    }

    protected void serviceStart(STL stl) throws Throwable {
        String servlet = getAttrVal("servlet");
        if (servlet == null) {
            stl.debug(getElemName() + " [" + getKey() + "] names no servlet, nothing to serve");
            return;
        }
        String path = getAttrVal("path") != null ? getAttrVal("path") : "/*";
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(getAttrValInt("port"));
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setAttribute(SERVICE_ATTRIBUTE, this);
        ServletHolder holder = new ServletHolder(Class.forName(servlet).asSubclass(Servlet.class));
        holder.setInitOrder(0);
        context.addServlet(holder, path);
        server.setHandler(context);
        try {
            server.start();
        } catch (Exception e) {
            server.stop();
            throw e;
        }
        stl.info(getKey() + " serves " + servlet + " on http://127.0.0.1:" + connector.getLocalPort() + path);
    }
}
