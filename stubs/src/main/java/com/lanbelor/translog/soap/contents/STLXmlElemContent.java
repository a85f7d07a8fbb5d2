/*
 * Stand-in for the maker's transaction-log XML content (outside this product): a DOM element
 * written as its serialized XML.
 */
package com.lanbelor.translog.soap.contents;

import com.lanbelor.translog.log.obj.STLContent;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class STLXmlElemContent extends STLContent {
    private final Element element;

    public STLXmlElemContent(Element element, String name) {
        super(name);
        this.element = element;
    }

    @Override
    public String text() {
        if (element == null) {
            return "null";
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(element), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            return "unserializable element " + element.getNodeName() + ": " + e.getMessage();
        }
    }
}
