/*
 * Stand-in for the maker's configuration platform (outside this product): the loader that turns the
 * element tree of a configuration file into configuration nodes.
 */
package com.lanbelor.susi.core.resource;

import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.codesystem.exception.CodeSystemException;

public final class SusiResourceLoader {

    private SusiResourceLoader() {
    }

    /**
     * Fills {@code root} from {@code element} and everything below it, then runs afterInitCS()
     * children first. Names of child elements that had no registered class are added to
     * {@code unregistered}. {@code where} names the file in error messages.
     */
    public static void load(Element element, SusiResourceImpl root, Set<String> unregistered, String where) throws CodeSystemException {
        build(element, root, null, unregistered);
        init(root, where);
    }

    private static void build(Element element, SusiResourceImpl node, SusiResourceImpl parent, Set<String> unregistered) throws CodeSystemException {
        node.elemName = element.getTagName();
        node.parent = parent;
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            node.attrs.put(attr.getName(), attr.getValue());
        }
        node.key = node.attrs.getOrDefault("key", node.elemName);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element childElement = (Element) n;
                Class<? extends SusiResourceImpl> type = COBClassModel.instance().classDef(childElement.getTagName());
                if (type == null) {
                    unregistered.add(childElement.getTagName());
                    type = SusiResourceImpl.class;
                }
                SusiResourceImpl child;
                try {
                    child = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | RuntimeException e) {
                    throw new CodeSystemException("Cannot create " + type.getName() + " for " + childElement.getTagName(), e);
                }
                build(childElement, child, node, unregistered);
                node.childs.add(child);
            }
        }
    }

    private static void init(SusiResourceImpl node, String where) throws CodeSystemException {
        for (Object child : node.childs) {
            init((SusiResourceImpl) child, where);
        }
        try {
            node.afterInitCS();
        } catch (CodeSystemException | RuntimeException e) {
            throw new CodeSystemException(where + ": " + node.elemName + " [" + node.key + "]: " + e.getMessage(), e);
        }
    }
}
