package com.lanbelor.qedm.fhir.common;

import ca.uhn.fhir.rest.server.interceptor.InterceptorAdapter;

/**
 * Response interceptor of the QEDm server; it leaves every response as HAPI built it.
 */
public class ResponseInterceptorAdapter extends InterceptorAdapter {
}
