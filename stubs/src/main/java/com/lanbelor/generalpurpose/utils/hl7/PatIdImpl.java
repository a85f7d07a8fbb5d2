/*
 * Stand-in for the maker's HL7 patient id (outside this product): an id in an assigning
 * authority, written as an HL7 v2 CX value.
 */
package com.lanbelor.generalpurpose.utils.hl7;

public class PatIdImpl {
    private final String id;
    private final String root;
    private final String namespace;

    /**
     * @param id the id (CX.1)
     * @param root the assigning authority's universal id, an ISO OID
     * @param namespace the assigning authority's namespace id, may be null
     */
    public PatIdImpl(String id, String root, String namespace) {
        this.id = id;
        this.root = root;
        this.namespace = namespace;
    }

    /** {@code id^^^namespace&root&ISO}; a null part is left empty. */
    public String createHL7PatId() {
        return nn(id) + "^^^" + nn(namespace) + "&" + nn(root) + "&ISO";
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
