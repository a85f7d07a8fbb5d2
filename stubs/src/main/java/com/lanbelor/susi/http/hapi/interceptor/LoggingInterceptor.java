/*
 * Stand-in for the maker's HAPI logging interceptor (outside this product): writes each request,
 * its completion and its failure to the request's transaction log.
 */
package com.lanbelor.susi.http.hapi.interceptor;

import ca.uhn.fhir.rest.api.server.RequestDetails;
import ca.uhn.fhir.rest.server.exceptions.BaseServerResponseException;
import ca.uhn.fhir.rest.server.interceptor.InterceptorAdapter;
import ca.uhn.fhir.rest.server.servlet.ServletRequestDetails;

import com.lanbelor.susi.http.hapi.SusiUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoggingInterceptor extends InterceptorAdapter {
    private final String name;

    public LoggingInterceptor(String name) {
        this.name = name;
    }

    @Override
    public boolean incomingRequestPostProcessed(RequestDetails details, HttpServletRequest request, HttpServletResponse response) {
        SusiUtil.getSTL(name, request).info(request.getMethod() + " " + request.getRequestURL() + (request.getQueryString() != null ? "?" + request.getQueryString() : ""));
        return true;
    }

    @Override
    public void processingCompletedNormally(ServletRequestDetails details) {
        SusiUtil.getSTL(name, details.getServletRequest()).info(details.getRestOperationType() + " completed");
    }

    @Override
    public boolean handleException(RequestDetails details, BaseServerResponseException e, HttpServletRequest request, HttpServletResponse response) {
        SusiUtil.getSTL(name, request).warn(details.getRestOperationType() + " failed with " + e.getStatusCode() + ": " + e.getMessage());
        return true;
    }
}
