/*
 * Converts between HAPI FHIR resources and HL7v3 II identifiers. It reads a resource's plain id
 * and turns an id string into an II. When the id has the shape of an OID root, a dash and an
 * extension, it splits the two; otherwise the whole id becomes the extension. It also flattens an
 * R4 or R5 bundle into a list of its resources. All methods are static and keep no state, and
 * parseResourceId builds its result through IdentifierCreator.
 */
package com.lanbelor.fhir.mapping;

import com.lanbelor.hl7v3.datatype.creators.IdentifierCreator;
import com.lanbelor.hl7v3.ws.common.II;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hl7.fhir.instance.model.api.IBaseBundle;
import org.hl7.fhir.instance.model.api.IBaseResource;

/**
 * Helpers between FHIR resources and HL7v3 identifiers.
 */
public class FhirUtils {

    /** A FHIR resource id: letters, digits, '-' and '.', 1 to 64 of them. */
    private static final Pattern RESOURCE_ID = Pattern.compile("[A-Za-z0-9\\-.]{1,64}");
    /**
     * A resource id composed of an identifier's root (an ISO OID) and its extension, joined by
     * '-': {@code 1.2.3.4.5-1001} is root 1.2.3.4.5, extension 1001.
     */
    private static final Pattern COMPOSED_ID = Pattern.compile("([0-2](?:\\.(?:0|[1-9][0-9]*))+)-(.+)");

    /**
     * @return the id part of the resource's id (no type, base or version)
     */
    public static String extractIdFromResource(IBaseResource resource) {
        // Goes through HAPI's id element, so a typed or versioned reference still yields only the
        // plain id.
        return resource.getIdElement().getIdPart();
    }

    /**
     * Reads an identifier from a resource id. A composed id ({@code <OID root>-<extension>}) gives
     * root and extension; any other valid id gives the extension alone (no root).
     *
     * @return the identifier, or null when the id is null or no valid FHIR id
     */
    public static II parseResourceId(String id) {
        // The validity check runs first, so a null, an empty string, a 65-character id or one with
        // '/' or '_' returns null before any split is tried.
        if (id == null || !RESOURCE_ID.matcher(id).matches()) {
            return null;
        }
        Matcher composed = COMPOSED_ID.matcher(id);
        // Only the first '-' after a well-formed OID splits: "1.2-a-b" gives root "1.2" and
        // extension "a-b". "1-x" has a single arc and "01.2-x" has a leading zero, so both fall
        // through to the next case.
        if (composed.matches()) {
            return IdentifierCreator.createIdentifier(composed.group(1), composed.group(2));
        }
        return IdentifierCreator.createIdentifier(null, id);
    }

    /**
     * @return the resources of the bundle's entries, in order (entries without one are skipped)
     * @throws IllegalArgumentException for a bundle that is neither R4 nor R5
     */
    public static List<IBaseResource> extractResourcesFromBundle(IBaseBundle bundle) {
        List<IBaseResource> resources = new ArrayList<>();
        // The R4 and R5 Bundle classes are unrelated types, so each version needs its own cast and
        // loop.
        if (bundle instanceof org.hl7.fhir.r4.model.Bundle) {
            for (org.hl7.fhir.r4.model.Bundle.BundleEntryComponent entry : ((org.hl7.fhir.r4.model.Bundle) bundle).getEntry()) {
                if (entry.getResource() != null) {
                    resources.add(entry.getResource());
                }
            }
        } else if (bundle instanceof org.hl7.fhir.r5.model.Bundle) {
            for (org.hl7.fhir.r5.model.Bundle.BundleEntryComponent entry : ((org.hl7.fhir.r5.model.Bundle) bundle).getEntry()) {
                if (entry.getResource() != null) {
                    resources.add(entry.getResource());
                }
            }
        } else {
            // A null bundle fails both instanceof checks and ends here too, with "null" in place
            // of a class name.
            throw new IllegalArgumentException("Unsupported bundle " + (bundle == null ? null : bundle.getClass().getName()));
        }
        return resources;
    }
}
