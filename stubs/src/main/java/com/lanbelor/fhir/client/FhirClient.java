/*
 * Stand-in for the maker's FHIR client configuration (outside this product): the element
 * <FhirClient key="..." url="<server base>" active="true|false"/> (active defaults to true),
 * which makes HAPI R4 generic clients for that server.
 */
package com.lanbelor.fhir.client;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.rest.client.api.IClientInterceptor;
import ca.uhn.fhir.rest.client.api.IGenericClient;
import ca.uhn.fhir.rest.client.api.IHttpRequest;
import ca.uhn.fhir.rest.client.api.IHttpResponse;
import ca.uhn.fhir.rest.client.api.ServerValidationModeEnum;
import ca.uhn.fhir.rest.client.interceptor.SimpleRequestHeaderInterceptor;

import com.lanbelor.susi.core.resource.SusiResourceImpl;
import com.lanbelor.translog.log.msg.STL;

public class FhirClient extends SusiResourceImpl {
    private static final long serialVersionUID = 1L;

    private static final FhirContext CTX = FhirContext.forR4();

    static {
        // No CapabilityStatement is fetched before the first request.
        CTX.getRestfulClientFactory().setServerValidationMode(ServerValidationModeEnum.NEVER);
    }

    /** The server this client talks to. */
    public interface Endpoint {
        String url();
    }

    public IGenericClient createClient() {
        return CTX.newRestfulGenericClient(getAttrVal("url"));
    }

    /** Logs each request (method, URL) and its response status to the STL under the name. */
    public IGenericClient registerCustomClientInterceptor(IGenericClient client, String name, STL stl) {
        client.registerInterceptor(new IClientInterceptor() {
            @Override
            public void interceptRequest(IHttpRequest request) {
                stl.info(name + " request: " + request.getHttpVerbName() + " " + request.getUri());
            }

            @Override
            public void interceptResponse(IHttpResponse response) {
                stl.info(name + " response: " + response.getStatus() + " " + response.getStatusInfo());
            }
        });
        return client;
    }

    /** Sends "Authorization: <scheme> <token>" with each request. */
    public IGenericClient registerBearerTokenAuthInterceptop(IGenericClient client, String token, String scheme) {
        client.registerInterceptor(new SimpleRequestHeaderInterceptor("Authorization", scheme + " " + token));
        return client;
    }

    public boolean isActive() {
        return getAttrValBool("active", true);
    }

    public Endpoint getEndpoint() {
        return () -> getAttrVal("url");
    }
}
