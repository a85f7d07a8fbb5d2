/*
 * Stand-in for the maker's SAML assertion wrapper (outside this product): an assertion element
 * and its base64url form, as sent in "Authorization: IHE-SAML <token>".
 */
package com.lanbelor.susi.security.saml;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;
import com.lanbelor.exception.info.SExceptionInfoWSSE;
import com.lanbelor.translog.log.msg.STL;

import java.io.ByteArrayOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Element;

public class WrappedSAMLAssertion {
    private final Element assertion;
    private final String assertionB64;

    /** @throws SException when the element is null or cannot be serialized */
    public WrappedSAMLAssertion(Element assertion, STL stl) throws SException {
        if (assertion == null) {
            throw new SException(SExceptionInfoWSSE.AssertionElementIsNull, "Assertion element is null", "WrappedSAMLAssertion");
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(assertion), new StreamResult(xml));
            this.assertionB64 = Base64.encodeBase64URLSafeString(xml.toByteArray());
        } catch (Exception e) {
            stl.error("Cannot serialize the assertion", e);
            throw new SException(SExceptionInfo.HttpRequestFailed, "Cannot serialize the assertion: " + e.getMessage(), "WrappedSAMLAssertion");
        }
        this.assertion = assertion;
    }

    /** The assertion XML, base64url encoded without padding. */
    public String assertionB64() {
        return assertionB64;
    }

    public Element assertionElement() {
        return assertion;
    }
}
