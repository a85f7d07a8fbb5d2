/*
 * Stand-in for the maker's servlet helpers (outside this product): the service configuration
 * of a request, its transaction log, and its SAML assertion.
 * Sign-in is not rebuilt: the assertion is taken from the header
 * "Authorization: IHE-SAML <base64url of the assertion XML>" (or "Bearer <...>") and is only
 * parsed and checked for its Issuer, not for a signature or validity period.
 */
package com.lanbelor.susi.http.hapi;

import ca.uhn.fhir.rest.server.exceptions.AuthenticationException;

import com.lanbelor.susi.http.SusiHttpService;
import com.lanbelor.translog.log.msg.STL;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class SusiUtil {
    public static final String LOGGER = "LOGGER";
    public static final String TOKEN = "TOKEN";

    private SusiUtil() {
    }

    /** The service configuration (SusiHttpService) that serves the request's servlet, or null. */
    public static SusiHttpService getServiceCfg(HttpServletRequest request) {
        return (SusiHttpService) request.getServletContext().getAttribute(SusiHttpService.SERVICE_ATTRIBUTE);
    }

    /** The request's transaction log; a request without one gets a new one, named so. */
    public static STL getSTL(String name, HttpServletRequest request) {
        Object stl = request.getAttribute(LOGGER);
        if (!(stl instanceof STL)) {
            stl = new STL(name, UUID.randomUUID().toString());
            request.setAttribute(LOGGER, stl);
        }
        return (STL) stl;
    }

    /**
     * The request's SAML assertion as a one-element array (empty without one), also stored as
     * request attribute "TOKEN".
     *
     * @throws AuthenticationException (401) when the assertion is required and absent, cannot be
     *         read, or its Issuer differs from tokenIssuer (when that is set)
     */
    public static Element[] getAssertion(boolean required, String tokenIssuer, HttpServletRequest request, STL stl) {
        String header = request.getHeader("Authorization");
        String token = null;
        if (header != null) {
            String[] parts = header.trim().split("\\s+", 2);
            if (parts.length == 2 && (parts[0].equalsIgnoreCase("IHE-SAML") || parts[0].equalsIgnoreCase("Bearer"))) {
                token = parts[1];
            }
        }
        Element[] assertion = new Element[0];
        if (token == null) {
            if (required) {
                stl.warn("Request without a SAML assertion refused");
                throw new AuthenticationException("A SAML assertion is required");
            }
        } else {
            Element element;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                element = factory.newDocumentBuilder().parse(new ByteArrayInputStream(Base64.decodeBase64(token))).getDocumentElement();
            } catch (Exception e) {
                stl.warn("Unreadable SAML assertion refused: " + e.getMessage());
                throw new AuthenticationException("The SAML assertion cannot be read");
            }
            String issuer = issuer(element);
            if (tokenIssuer != null && !tokenIssuer.isEmpty() && !tokenIssuer.equals(issuer)) {
                stl.warn("SAML assertion of issuer " + issuer + " refused, expected " + tokenIssuer);
                throw new AuthenticationException("The SAML assertion issuer is not accepted");
            }
            stl.debug("SAML assertion of issuer " + issuer);
            assertion = new Element[] { element };
        }
        request.setAttribute(TOKEN, assertion);
        return assertion;
    }

    private static String issuer(Element assertion) {
        for (Node n = assertion.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Issuer".equals(n.getLocalName())) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }
}
